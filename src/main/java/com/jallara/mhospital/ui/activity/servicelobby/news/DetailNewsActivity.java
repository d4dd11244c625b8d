/*
 * Shows one news item: startUrl requests its detail by the "newsId" extra through the shared
 * handler, and the GET_DETAIL_NEWS reply is rendered as HTML in the web view.
 */
package com.jallara.mhospital.ui.activity.servicelobby.news;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseWebActivity;
import com.jallara.mhospital.vo.cms.NewsRemoteVO;

/**
 * 新闻详情
 */
public class DetailNewsActivity extends BaseWebActivity {
	private TextView content_text,source_text,title_text;
	private ImageView news_image;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("新闻详情");
		
	}
	
	@Override
	protected void startUrl() {
		// getExtras() is used without a null check, so the launching intent must carry extras; a
		// missing "newsId" key reads as 0.
		long newsId = getIntent().getExtras().getLong("newsId");
		NetClient.getDetailNews(newsId,handler);	
	}

	/*
	 * 渲染数据
	 * 
	 */
	private void render(NewsRemoteVO newsRemoteVO){
		webView.loadDataWithBaseURL(null, newsRemoteVO.getContent(), "text/html", "UTF-8", null);
	}
 
	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
	switch (requestType) {
		case GET_DETAIL_NEWS:
			// This cast relies on GET_DETAIL_NEWS replies carrying a NewsRemoteVO in msg.obj;
			// other request types are ignored.
			NewsRemoteVO newsRemoteVO = (NewsRemoteVO)msg.obj;
			render(newsRemoteVO);
			break;
		default:
			break;
		}
	}
}
