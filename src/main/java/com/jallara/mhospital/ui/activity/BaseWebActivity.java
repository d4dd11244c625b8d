/*
 * Shows server-provided HTML in a WebView. initView replaces the loading layout with a web view
 * that uses UTF-8 text and single-column layout. handleMsgAfterInitView renders either an
 * HtmlContentVO's content or an HtmlDataVO's errMsg as HTML. Any other message payload is ignored.
 */
package com.jallara.mhospital.ui.activity;

import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.vo.HtmlContentVO;
import com.jallara.mhospital.vo.HtmlDataVO;

public abstract class BaseWebActivity extends BaseLoadingActivity{
	protected WebView webView;
	protected WebSettings webSettings;

	@Override
	protected void initView() {
		setContentView(R.layout.simple_web_view);
		webView = (WebView) findViewById(R.id.web_view);
		webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		if (msg.obj instanceof HtmlContentVO) {// 网页格式
			HtmlContentVO html = (HtmlContentVO) msg.obj;
			// The base URL and history URL are null, so the page loads with no base of its own.
			webView.loadDataWithBaseURL(null, html.getContent(), "text/html",
					"UTF-8", null);
		} else if (msg.obj instanceof HtmlDataVO) {
			HtmlDataVO content = (HtmlDataVO) msg.obj;
			// For this payload, the errMsg text is what gets rendered as the page.
			webView.loadDataWithBaseURL(null, content.getErrMsg(), "text/html",
					"UTF-8", null);
		}
	}

}
