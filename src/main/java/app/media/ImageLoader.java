/*
 * Static image helpers. They encode a bitmap as Base64 JPEG, read back the bitmap an ImageView
 * holds, and use Glide to load into an ImageView in three ways: with a placeholder, with both
 * caches off, or resized and center-cropped from a Uri.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;

public abstract class ImageLoader
{
	public static String bitmapToBase64(Bitmap bitmap)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	public static Bitmap getBitmapFromView(ImageView imageView)
	{
		// Works only when the view's drawable is a BitmapDrawable; any other drawable type throws
		// ClassCastException.
		return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	}

	public static void loadPlaceholder(Context context, String imageUrl, int placeholderId, ImageView imageView)
	{
		Glide.with(context)
				.load(imageUrl)
				.apply(RequestOptions.placeholderOf(placeholderId))
				.into(imageView);
	}

	public static void loadNoCache(Context context, String imageUrl, int placeholderId, ImageView imageView)
	{
		// Bypasses both the disk and memory caches, so each call fetches the image again, for
		// example when content changes behind an unchanged URL.
		RequestOptions requestOptions = RequestOptions.placeholderOf(placeholderId).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
		Glide.with(context)
				.load(imageUrl)
				.apply(requestOptions)
				.into(imageView);
	}

	public static void loadUriResized(Context context, Uri uri, ImageView imageView, int width, int height)
	{
		// Delegates to the overload below with no listener.
		loadUriResized(context, uri, imageView, width, height, null);
	}

	/**
	 * The same, and the listener, when given, hears when the image is ready or has failed.
	 */
	public static void loadUriResized(Context context, Uri uri, ImageView imageView, int width, int height, RequestListener<Drawable> listener)
	{
		// override fixes the target size in pixels, and centerCrop scales the image to fill that
		// size, cropping whatever extends past it.
		Glide.with(context)
				.load(uri)
				.override(width, height).centerCrop()
				.listener(listener)
				.into(imageView);
	}
}
