package com.baidu.sso.report;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects report records and uploads them to the server.
 */
public class e extends com.baidu.sso.f.a_2 {

	Context g_3;
	private int pendingCount = 0;
	private f recordFactory;
	private int networkState = 0;
	private com.baidu.sso.f.d crypto;

	private e(Context context, Handler h) {
		super(context, h);
		this.g_3 = context;
		this.crypto = com.baidu.sso.f.d.a(context);
		this.recordFactory = new f();
	}

	private static volatile e instance = null;

	/**
	 * Schedules an upload of the stored records.
	 */
	public void b() {
		if (!com.baidu.sso.k.c.j(g_3)) {
			return;
		}
		a_2.a().post(new d(this));
	}


	/**
	 * Gets the singleton instance.
	 *
	 * @param context
	 * @return
	 */
	public static e a(Context context) {
		if (instance == null) {
			synchronized (e.class) {
				if (instance == null) {
					instance = new e(context, null);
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
	public synchronized void a(String name, String data, int type) {
		try {
			com.baidu.sso.i.a_2 record = recordFactory.a(g_3, name, data, type, 1);
			if (record == null) {
				return;
			}
			pendingCount++;
			com.baidu.sso.h.b.a(g_3).a(record);
			if (pendingCount < 2 || !com.baidu.sso.k.c.j(g_3)) {
				return;
			}
			pendingCount = 0;
			a_2.a().post(new b(this));
		} catch (Throwable e) {
			com.baidu.sso.k.c.a(e);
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
			int fact_type = com.baidu.sso.k.c.f(g_3);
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
			ArrayList<com.baidu.sso.i.a_2> allRecords = null;
			if (limitTraffic) {
				allRecords = com.baidu.sso.h.b.a(g_3).b(type);
				String lastCuid = com.baidu.sso.a.a_2.a(g_3).k();
				String cuid = com.baidu.sso.k.c.a();
				if (!TextUtils.isEmpty(cuid) && !cuid.equals(lastCuid)) {
					com.baidu.sso.a.a_2.a(g_3).d(cuid);
					com.baidu.sso.a.a_2.a(g_3).g(0L);
				}
			} else {
				allRecords = com.baidu.sso.h.b.a(g_3).a(type);
			}
			if (allRecords == null || allRecords.size() == 0) {
				return false;
			}

			long currentLimit = com.baidu.sso.a.a_2.a(g_3).w();

			int jobSize = allRecords.size();
			long currentDataLimit = (long) com.baidu.sso.a.a_2.a(g_3).q()
					* (long) 0x100000L;

			JSONArray jobsArray = new JSONArray();
			ArrayList<com.baidu.sso.i.a_2> jobsList = new ArrayList<com.baidu.sso.i.a_2>();
			for (int index = 0; index < jobSize; index++) {
				com.baidu.sso.i.a_2 job = allRecords.get(index);
				if (job == null) {
					continue;
				}

				String jobData = job.b();
				if (limitTraffic) {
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
				com.baidu.sso.h.b.a(g_3).a(jobsList);
				if (limitTraffic) {
					long newLimit = com.baidu.sso.a.a_2.a(g_3).w();
					com.baidu.sso.a.a_2.a(g_3).g(
							newLimit + jobsArray.toString().length());
				}
			}
			return respOK;
		} catch (Throwable e) {
			com.baidu.sso.k.c.a(e);
		}
		return false;
	}

	/**
	 * Uploads the local records if their predefined conditions are satisfied.
	 */
	public void a() {
		long lastTime = com.baidu.sso.a.a_2.a(g_3).l();
		long time = com.baidu.sso.a.a_2.a(g_3).s() * com.baidu.sso.k.c.e_3;
		long now = System.currentTimeMillis();
		if (now - lastTime < time) {
			return;
		}
		if (com.baidu.sso.k.c.f(g_3) == 0) {
			return;
		}
		if (!com.baidu.sso.k.c.j(g_3)) {
			return;
		}

		a_2.a().post(new c(this, now));
	}

	/**
	 * Encrypts and posts the payload; true if the server answers with response 1.
	 */
	private boolean sendPayload(String fn) {
		if (TextUtils.isEmpty(fn)) {
			return false;
		}

		try {
			byte cagKey[] = null;
			byte content[] = null;
			String p = com.baidu.sso.k.g.a(com.baidu.sso.k.d.a(g_3));
			cagKey = com.baidu.sso.k.c.b();
			content = p.getBytes();
			content = com.baidu.sso.k.e.d(cagKey, content);
			String raw = Base64.encodeToString(content, Base64.DEFAULT);
			String cag = URLEncoder.encode(raw);
			String V = crypto.a("p/1/r", cag);
			byte Vs[] = null;
			Vs = crypto.a(cagKey, fn);
			if (Vs == null) {
				return false;
			}

			String stringResponse = null;
			try {
				stringResponse = a(V, Vs);
			} catch (Throwable e) {
				com.baidu.sso.k.c.a(e);
				return false;
			}

			if (TextUtils.isEmpty(stringResponse)) {
				return false;
			}
			try {
				JSONObject jsonResp = new JSONObject(stringResponse);
				int error = jsonResp.getInt("response");
				if (error == 1) {
					return true;
				}
			} catch (Throwable e) {
				com.baidu.sso.k.c.a(e);
			}
			return false;
		} catch (Throwable e) {
			com.baidu.sso.k.c.a(e);
		}

		return false;
	}


	private JSONArray appendJson(JSONArray mSubmitData, String dataStr) {
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(dataStr);
			mSubmitData.put(jsonObject);
		} catch (Throwable e) {
			com.baidu.sso.k.c.a(e);
		}

		return mSubmitData;
	}

}
