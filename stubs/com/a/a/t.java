/*
 * Stand-in for the image loader that the screens call under shrunk names: each call is handed on
 * to Picasso, which does the loading.
 */
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public final class t {

	private final Picasso picasso;

	private t(Picasso picasso) {
		this.picasso = picasso;
	}

	public static t a(Context context) {
		return new t(Picasso.with(context));
	}

	public Request a(File file) {
		return new Request(picasso.load(file));
	}

	public static final class Request {

		private final RequestCreator creator;

		Request(RequestCreator creator) {
			this.creator = creator;
		}

		/** The cell's own spinner stands in for a placeholder. */
		public Request b() {
			creator.noPlaceholder();
			return this;
		}

		public Request d() {
			creator.noFade();
			return this;
		}

		/** Loads into the view, then calls a() once the picture is set, or b() when it failed. */
		public void a(ImageView view, final e callback) {
			creator.into(view, new Callback() {
				@Override
				public void onSuccess() {
					callback.a();
				}

				@Override
				public void onError() {
					callback.b();
				}
			});
		}
	}
}
