package com.solranor.humuus.componet;

import app.api2.ExtensionKeyRequest;
import coroutine.TaskScope;
import app.event.Http;
import app.model.Link;
import app.model.Share;
import runtime.ClassWrapper;
import app.util2.LinkClickHandler;

/**
 * WebView 消息处理任务
 */
public final class WebContentRunnable implements Runnable {
    /**
     * 任务类型
     * 0: 请求 key
     * 1: 链接点击
     * 其他: 分享
     * */
    public final int kind;
    public final String content;
    public final HumuusWebView webView;

    public WebContentRunnable(String content, HumuusWebView webView, int kind) {
        this.kind = kind;
        this.content = content;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                Http http = Http.INSTANCE;
                String jsonStr = content;
                // Malformed JSON makes Gson throw out of run(). A null parse result does nothing.
                TokenInfo info = (TokenInfo) ClassWrapper.wrap(TokenInfo.class).cast(Http.GSON.fromJson(jsonStr, TokenInfo.class));
                if (info != null) {
                    ExtensionKeyRequest request = new ExtensionKeyRequest(info);
                    TaskScope coroutineScope = webView.getViewModelScope();
                    // Without a view-model scope the request is dropped.
                    if (coroutineScope != null) {
                        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GetKeyCoroutine(request, webView, null));
                    }
                }
            }
            case 1 -> {
                Http http = Http.INSTANCE;
                Link link = (Link) ClassWrapper.wrap(Link.class).cast(Http.GSON.fromJson(content, Link.class));
                if (link != null) {
                    LinkClickHandler.INSTANCE.handleSpanClick(webView, link.toPayload(), false);
                }
            }
            default -> {
                Http http = Http.INSTANCE;
                Share share = (Share) ClassWrapper.wrap(Share.class).cast(Http.GSON.fromJson(content, Share.class));
                if (share != null) {
                    TaskScope coroutineScope = webView.getViewModelScope();
                    // Without a view-model scope the share is dropped.
                    if (coroutineScope != null) {
                        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShareCoroutine(share, null));
                    }
                }
            }
        }
    }
}
