/*
 * Sets up the news detail screen: it binds the activity's view fields to layout ids and attaches
 * click handlers. When the launching intent carries a newItem, it also shows that item's title and
 * starts loading the detail by doc id. The listeners it creates keep this object to reach the
 * activity, and NewDetailBinder later fills the views bound here.
 */
package com.dorvitra.android.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.dorvitra.android.R;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.view.ScaleHtmlTextView;
import com.dorvitra.android.view.ScaleTextView;

final class NewDetailInitializer implements Runnable {
	final NewDetailActivity activity;

	NewDetailInitializer(final NewDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// dateView holds the R.id.new_title view, titleView the R.id.new_time view and
		// replyCountView the R.id.new_source view; NewDetailBinder writes title, time and source
		// to them in that pairing.
		this.activity.dateView = ((ScaleTextView) this.activity.findViewById(R.id.new_title));
		this.activity.titleView = ((ScaleTextView) this.activity.findViewById(R.id.new_time));
		this.activity.replyCountView = ((ScaleTextView) this.activity.findViewById(R.id.new_source));
		this.activity.contentView = ((ScaleHtmlTextView) this.activity.findViewById(R.id.wb_details));
		this.activity.imageView = ((ImageView) this.activity.findViewById(R.id.new_img));
		this.activity.sourceView = ((ScaleTextView) this.activity.findViewById(R.id.img_count));
		this.activity.coverImageView = ((ImageView) this.activity.findViewById(R.id.play));
		// contentView is used without a null check, so the layout must contain R.id.wb_details.
		this.activity.contentView.setOnClickListener(new WebDetailClickListener(this));
		Intent intent = this.activity.getIntent();
		// Without a newItem extra, or when it reads back as null, no further listeners are set and
		// nothing is loaded.
		if ((intent != null) && (intent.hasExtra("newItem"))) {
			this.activity.newsItem = ((NewsItem) this.activity.getIntent().getExtras().getSerializable("newItem"));
			if (this.activity.newsItem != null) {
				if (this.activity.topView != null) {
					this.activity.topView.setTitle(this.activity.newsItem
							.getTitle());
				}
				this.activity.imageView
						.setOnClickListener(new NewDetailImageClickListener(this));
				String docId = this.activity.newsItem.getDocId();
				// The retry button keeps the same doc id, so a refresh repeats the initial load.
				if (this.activity.emptyView != null) {
					this.activity.emptyView.findViewById(R.id.refresh)
							.setOnClickListener(
									new RefreshClickListener(this, docId));
				}
				NewDetailActivity.loadDetail(this.activity, docId);
			}
		}
	}
}
