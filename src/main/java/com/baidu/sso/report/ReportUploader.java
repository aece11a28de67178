/*
 * Buffers report records in the database and uploads them as one JSON array per batch. addRecord
 * stores a record and, once two are pending, posts an upload of type 1 to the report thread;
 * uploadNow and uploadIfDue post uploads of types 1 and 2. On that thread, uploadStoredRecords
 * picks records, keeping within the monthly quota on a metered network, and sendPayload seals and
 * posts them. Only a server answer of response 1 deletes the sent rows and, when metered, adds to
 * the stored traffic.
 */
package com.baidu.sso.report;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.platformsdk.crypto.AesCipher;
import com.baidu.sso.config.ReportSettings;
import com.baidu.sso.db.ReportDatabase;
import com.baidu.sso.model.ReportRecord;
import com.baidu.sso.net.HttpSender;
import com.baidu.sso.net.ReportCrypto;
import com.baidu.sso.util.ClientInfo;
import com.baidu.sso.util.ReportUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects report records and uploads them to the server.
 */
public class ReportUploader extends HttpSender {

	/**
	 * Counts records added since the last upload was posted; it lives in memory only, so it starts
	 * at 0 in each process.
	 */
	private int pendingCount = 0;
	private RecordFactory recordFactory;
	private int networkState = 0;
	private ReportCrypto crypto;

	private ReportUploader(Context context, Handler h) {
		super(context, h);
		this.crypto = ReportCrypto.getInstance(context);
		this.recordFactory = new RecordFactory();
	}

	private static volatile ReportUploader instance = null;

	/**
	 * Schedules an upload of the stored records.
	 */
	public void uploadNow() {
		if (!ReportUtils.isUploadEnabled(context)) {
			return;
		}
		ReportThread.getHandler().post(() -> uploadStoredRecords(false));
	}


	/**
	 * Gets the singleton instance.
	 *
	 * @param context
	 * @return
	 */
	public static ReportUploader getInstance(Context context) {
		if (instance == null) {
			synchronized (ReportUploader.class) {
				if (instance == null) {
					instance = new ReportUploader(context, null);
				}
			}
		}
		return instance;
	}

	/**
	 * Stores a record and schedules an upload once two records are pending.
	 *
	 * @param name
	 * @param data
	 * @param type
	 */
	public synchronized void addRecord(String name, String data, int type) {
		try {
			// A null record means the data wasn't JSON, and then nothing is stored or counted.
			ReportRecord record = recordFactory.create(context, name, data, type, 1);
			if (record == null) {
				return;
			}
			pendingCount++;
			ReportDatabase.getInstance(context).insert(record);
			// With upload off the count keeps rising, so the first add after it is switched on
			// posts at once: counts 1 and 2 with upload off, then 3 with it on, posts.
			if (pendingCount < 2 || !ReportUtils.isUploadEnabled(context)) {
				return;
			}
			pendingCount = 0;
			ReportThread.getHandler().post(() -> uploadStoredRecords(true));
		} catch (Throwable e) {
			ReportUtils.log(e);
		}

	}

	/**
	 * Uploads the locally stored records.
	 *
	 * @param singleType
	 *            true to upload only records of type 1, otherwise records of
	 *            types 1 and 2.
	 * @return true if success, otherwise false
	 */
	boolean uploadStoredRecords(boolean singleType) {
		try {
			String type = String.valueOf(1);
			// on network type 1 the uploaded volume is limited by a quota
			boolean limitTraffic = false;
			// No network (0) or any unknown kind ends the upload before the database is read; kind
			// 2 uploads without a ceiling.
			int fact_type = ReportUtils.getNetworkType(context);
			switch (fact_type) {
			case 2:
				limitTraffic = false;
				break;
			case 1:
				limitTraffic = true;
				break;
			default:
				return false;
			}
			if (singleType) {
				type = String.valueOf(1);
			} else {
				type = ((new StringBuffer()).append(1).append(",").append(2)
						.toString());
			}
			ArrayList<ReportRecord> allRecords = null;
			if (limitTraffic) {
				allRecords = ReportDatabase.getInstance(context).queryMetered(type);
				String lastCuid = ReportSettings.getInstance(context).getPeriod();
				String cuid = ReportUtils.getPeriodKey();
				// A new month key resets the counted traffic, so the quota starts afresh each
				// month; an empty key keeps the old period.
				if (!TextUtils.isEmpty(cuid) && !cuid.equals(lastCuid)) {
					ReportSettings.getInstance(context).setPeriod(cuid);
					ReportSettings.getInstance(context).setTraffic(0L);
				}
			} else {
				allRecords = ReportDatabase.getInstance(context).query(type);
			}
			if (allRecords == null || allRecords.size() == 0) {
				return false;
			}

			long currentLimit = ReportSettings.getInstance(context).getTraffic();

			int jobSize = allRecords.size();
			// The quota setting is scaled by 0x100000, so the default 102400 gives a ceiling of
			// 107374182400 characters.
			long currentDataLimit = (long) ReportSettings.getInstance(context).getQuota()
					* (long) 0x100000L;

			JSONArray jobsArray = new JSONArray();
			ArrayList<ReportRecord> jobsList = new ArrayList<ReportRecord>();
			for (int index = 0; index < jobSize; index++) {
				ReportRecord job = allRecords.get(index);
				if (job == null) {
					continue;
				}

				String jobData = job.getData();
				if (limitTraffic) {
					// Records are taken oldest first until one would pass the ceiling, and the
					// loop stops there, so later records wait even if they are smaller.
					if (jobData.length() + currentLimit <= currentDataLimit) {
						currentLimit += jobData.length();
					} else {

						break;
					}
				}
				appendJson(jobsArray, jobData);
				jobsList.add(job);
			}
			if (jobsArray.length() == 0) {
				return false;
			}
			boolean respOK = sendPayload(jobsArray.toString());
			if (respOK) {
				// Rows are deleted only after the server accepts the batch, so a failed send keeps
				// them for a later try.
				ReportDatabase.getInstance(context).delete(jobsList);
				if (limitTraffic) {
					long newLimit = ReportSettings.getInstance(context).getTraffic();
					// The counted traffic grows by the length of the whole array text, brackets
					// and commas included, not by the sum checked above.
					ReportSettings.getInstance(context).setTraffic(
							newLimit + jobsArray.toString().length());
				}
			}
			return respOK;
		} catch (Throwable e) {
			ReportUtils.log(e);
		}
		return false;
	}

	/**
	 * Uploads the local records if their predefined conditions are satisfied.
	 */
	public void uploadIfDue() {
		long lastTime = ReportSettings.getInstance(context).getLastUploadTime();
		long time = ReportSettings.getInstance(context).getIntervalHours() * ReportUtils.MILLIS_PER_HOUR;
		long now = System.currentTimeMillis();
		// With the default 24 hours the interval is 86400000 ms, and an earlier call returns
		// without posting.
		if (now - lastTime < time) {
			return;
		}
		if (ReportUtils.getNetworkType(context) == 0) {
			return;
		}
		if (!ReportUtils.isUploadEnabled(context)) {
			return;
		}

		// The run saves the time before uploading, so even a failed upload waits a full interval.
		ReportThread.getHandler().post(() -> {
			// the time is kept for the next interval
			ReportSettings.getInstance(context).setLastUploadTime(now);
			uploadStoredRecords(false);
		});
	}

	/**
	 * Encrypts and posts the payload; true if the server answers with response 1.
	 */
	private boolean sendPayload(String payload) {
		if (TextUtils.isEmpty(payload)) {
			return false;
		}

		try {
			byte cagKey[] = null;
			byte content[] = null;
			// The client info is AES-sealed with the batch key, then Base64- and URL-encoded into
			// the cag parameter; the same key is then sealed for the server inside the body.
			String clientInfo = ClientInfo.get(context).toString();
			cagKey = ReportUtils.newBatchKey();
			content = clientInfo.getBytes();
			content = AesCipher.encryptAes(cagKey, content);
			String raw = Base64.encodeToString(content, Base64.DEFAULT);
			String cag = URLEncoder.encode(raw);
			String url = crypto.getUrl("p/1/r", cag);
			byte body[] = null;
			body = crypto.seal(cagKey, payload);
			if (body == null) {
				return false;
			}

			String stringResponse = null;
			try {
				stringResponse = post(url, body);
			} catch (Throwable e) {
				ReportUtils.log(e);
				return false;
			}

			if (TextUtils.isEmpty(stringResponse)) {
				return false;
			}
			try {
				JSONObject jsonResp = new JSONObject(stringResponse);
				// getInt throws when "response" is missing or not a number, which counts as
				// failure, like any value other than 1.
				int error = jsonResp.getInt("response");
				if (error == 1) {
					return true;
				}
			} catch (Throwable e) {
				ReportUtils.log(e);
			}
			return false;
		} catch (Throwable e) {
			ReportUtils.log(e);
		}

		return false;
	}


	private JSONArray appendJson(JSONArray mSubmitData, String dataStr) {
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(dataStr);
			mSubmitData.put(jsonObject);
		} catch (Throwable e) {
			ReportUtils.log(e);
		}

		return mSubmitData;
	}

}
