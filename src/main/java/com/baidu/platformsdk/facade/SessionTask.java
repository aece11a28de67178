/*
 * Cancelable runner that makes sure the game-info token exists and the user is logged in before a
 * host task's success is posted. When online, start hands the work to the session executor. If the
 * token is empty, that work first retries a NetworkRequest a few times, then runs a LoginRequest.
 * Failures are posted to host.handler as ErrorResult and success as SuccessResult, and every
 * return path of the worker ends with host.onFinish. cancel can come from any thread; the worker
 * checks it after each blocking request, so nothing is reported once it has been seen. When
 * offline, onStart and onFinish run at once on the caller's thread.
 */
package com.baidu.platformsdk.facade;

import android.content.Context;

import com.baidu.platformsdk.account.api.LoginRequest;
import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.net.NetworkRequest;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platformsdk.net.RequestParams;
import com.common.lang.util.text.StringPredicate;

/**
 * 认证流程执行器 (游戏信息获取, 登录)
 */
public final class SessionTask implements Cancelable {

    TaskHost host;
    Context context;
    private RequestManager manager;
    private boolean cancelled = false;

    public SessionTask(Context context, TaskHost host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public final synchronized void cancel() {
        cancelled = true;
        if (manager != null) {
            manager.cancelled = true;
        }
        if (host != null) {
            host.cancel();
        }
    }

    final void notifyResult(int code, String message) {
        // Errors go through the host's handler, so they are delivered on that handler's thread,
        // not on the executor.
        host.handler.post(new ErrorResult(host, code, message));
    }

    final synchronized boolean isCancelled() {
        return cancelled;
    }

    public final void start() {
        if (RequestParams.getInstance().isOnline()) {
            RequestManager.getSessionExecutor().submit(new Runnable() {
                @Override
                public final void run() {
                    // A cancel that lands before the worker starts skips all requests but still
                    // calls onFinish.
                    if (isCancelled()) {
                        host.onFinish();
                        return;
                    }
                // This starts true so that when a token already exists, the game-info loop is
                // skipped and login runs next.
                boolean success = true;
                    // 如果在线, 尝试获取游戏信息
                    if (RequestParams.getInstance().isOnline()) {

                        // When StringPredicate.test accepts the stored token, the game-info
                        // request is not sent at all.
                        if (!StringPredicate.test(RequestParams.getInstance().token)) {

                            // 当前请求的重试次数
                            success = false;
                            // count tallies retryable failures. The fourth one makes count 4,
                            // which is over 3, so at most four NetworkRequests run.
                            int count = 0;
                            // 是否执行刷新凭证
                            boolean refresh = false;
                            while (true) {


                                // The first attempt never refreshes; each later attempt uses the
                                // refresh flag the previous request left.
                                NetworkRequest request = NetworkRequest.create(context, refresh);
                                // A new manager is made for each attempt and stored so cancel can
                                // flag the one in use. Code, message and flags are read from the
                                // request right after this call.
                                getManager().execute(request, null);

                                // 任务已取消, 不回调
                                if (isCancelled()) {
                                    success = false;
                                    break;
                                }

                                // 下次请求是否执行刷新 token
                                refresh = request.refresh;

                                // 请求成功, 退出执行下一步骤
                                if (request.code == 0) {
                                    // 请求游戏接口成功, 结束循环
                                    success = true;
                                    break;
                                }
                                // 请求失败 -- 判断是否为重试逻辑
                                else {
                                    // 是否为可重试类型
                                    if (!request.retryable) {
                                        // 失败回调 (不可重试类型)
                                        notifyResult(request.code, request.message);
                                        // A non-retryable failure is reported once and ends the
                                        // loop with no further attempts.
                                        success = false;
                                        break;
                                    } else {
                                        // 重试次数计数
                                        if (++count > 3) {
                                            // 失败回调
                                            notifyResult(request.code, request.message);
                                            // 超出最大尝试次数(不执行登录逻辑)
                                            success = false;
                                            break;
                                        }
                                    }
                                }
                            }

                            // 判断本次是否执行成功
                            if (!success) {
                                // The loop ended in failure or a cancel, so login is skipped.
                                host.onFinish();
                                return;
                            }

                        }

                        // 执行登录逻辑
                            BaseRequest request = LoginRequest.create(context);
                            // Login always gets a fresh manager, so a cancel flag set on an
                            // earlier game-info manager does not carry over.
                            RequestManager requestManager = getManager();
                            requestManager.execute(request, null);

                            // success is reset so that a cancelled login counts as failure and
                            // gives no callback of either kind.
                            success = false;
                            // 任务已取消时不回调
                            if (!isCancelled()) {
                                if (request.code == 0) {
                                    success = true;
                                }
                                else {
                                    // 失败回调
                                    notifyResult(request.code, request.message);
                                }
                            }

                        // 判断本次是否执行成功
                        if (!success) {
                            host.onFinish();
                            return;
                        }

                        // Posted only after both steps succeed and no cancel was seen.
                        host.handler.post(new SuccessResult(host));

                    }

                    // 任务执行完毕通知主机
                    host.onFinish();

                }
            });
        } else {
            // Offline, no request and no result is posted. The online path does not call onStart
            // from this class.
            host.onStart();
            host.onFinish();
        }
    }

    /**
     * Each call replaces the stored manager, so cancel flags only the latest one. synchronized
     * keeps cancel's read consistent with this write.
     */
    final synchronized RequestManager getManager() {
        manager = RequestManager.create();
        return manager;
    }
}
