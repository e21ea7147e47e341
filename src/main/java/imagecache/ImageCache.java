/*
 * Keeps decoded bitmaps in memory under string keys, capped at a twelfth of the app's maximum heap
 * measured in kilobytes, evicting least recently used entries and recycling each one removed. A
 * placeholder bitmap is decoded at construction and recycled by clear.
 */
package imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import com.yodesoft.android.game.yopuzzleButterflies.R;

public class ImageCache {
	private final LruCache<String, Bitmap> cache;
	public Bitmap placeholder;
	
	public ImageCache(Context context) {
		// Maximum heap size available to the app, in kilobytes
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024L);
		
		// A 262144 KB heap gives a 21845 KB limit.
		cache = new LruCache<String, Bitmap>(maxMemory/12) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return bitmap.getByteCount() / 1024;
			}
			
			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				Log.d("ImageCache", "Remove " + key);
				// Also runs for removeBitmap and evictAll, so a removed bitmap can no longer be
				// drawn.
				oldValue.recycle();
				logUsage();
			}
		};
		
		placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_image_placeholder);
	} 
	
	private void logUsage() {
		Log.d("ImageCache", "Image Cache Usages: " + cache.size() + "K/" + cache.maxSize() + "K");

	}
	
	public void addBitmap(String key, Bitmap bitmap) {
		Log.d("ImageCache", "Add " + key);
		// An existing key keeps its bitmap; the new one is not cached.
		if (getBitmap(key) == null)
			cache.put(key, bitmap);
		
		logUsage();
	}
	
	public void clear() {
		cache.evictAll();
		
		if (placeholder != null && !placeholder.isRecycled()) {
			placeholder.recycle();
			placeholder = null;
		}
	}
	
	public void removeBitmap(String key) {
		cache.remove(key);
	}
	
	public Bitmap getBitmap(String key) {
		return cache.get(key);
	}
}
