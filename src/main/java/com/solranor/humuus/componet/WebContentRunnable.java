/*
 * Handles one WebView message by parsing its JSON content with Http.GSON into a type chosen by
 * kind. A TokenInfo becomes a key request launched in the web view's view-model scope, a Link goes
 * to LinkClickHandler, and a Share is launched in that same scope. A null parse result or a null
 * scope ends the task without action.
 */
package com.solranor.humuus.componet;

import app.api2.ExtensionKeyRequest;
import kotlinx.coroutines.CoroutineScope;
import app.event.Http;
import app.model.Link;
import app.model.Share;
import com.google.gson.internal.Primitives;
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
                // For a non-primitive class, Primitives.wrap returns the class itself, so this
                // cast only checks the parsed object's type.
                TokenInfo info = (TokenInfo) Primitives.wrap(TokenInfo.class).cast(Http.GSON.fromJson(jsonStr, TokenInfo.class));
                if (info != null) {
                    ExtensionKeyRequest request = new ExtensionKeyRequest(info);
                    CoroutineScope coroutineScope = webView.getViewModelScope();
                    if (coroutineScope != null) {
                        GetKeyCoroutineKt.launchGetKey(coroutineScope, request, webView);
                    }
                }
            }
            case 1 -> {
                Http http = Http.INSTANCE;
                Link link = (Link) Primitives.wrap(Link.class).cast(Http.GSON.fromJson(content, Link.class));
                if (link != null) {
                    // The final false is passed unchanged to handleSpanClick together with the web
                    // view and the link's payload.
                    LinkClickHandler.INSTANCE.handleSpanClick(webView, link.toPayload(), false);
                }
            }
            // Any kind other than 0 or 1 parses the content as a Share.
            default -> {
                Http http = Http.INSTANCE;
                Share share = (Share) Primitives.wrap(Share.class).cast(Http.GSON.fromJson(content, Share.class));
                if (share != null) {
                    CoroutineScope coroutineScope = webView.getViewModelScope();
                    if (coroutineScope != null) {
                        WebViewShareContinuationKt.launchShare(coroutineScope, share);
                    }
                }
            }
        }
    }
}
