/*
 * Robolectric tests check that the cache keeps the first bitmap per key, recycles bitmaps on
 * removal and clearing, nulls its placeholder on clear and evicts the least recently read entry.
 */
package imagecache;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	private final ImageCache cache = new ImageCache(RuntimeEnvironment.getApplication());

	private static Bitmap kilobytes(int k) {
		// Four bytes per ARGB_8888 pixel times 256 pixels per row makes k rows exactly k
		// kilobytes.
		return Bitmap.createBitmap(256, k, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void decodesPlaceholder() {
		assertEquals(48, cache.placeholder.getWidth());
	}

	@Test
	public void addKeepsFirst() {
		Bitmap first = kilobytes(1);
		cache.addBitmap("a", first);
		cache.addBitmap("a", kilobytes(1));
		assertSame(first, cache.getBitmap("a"));
	}

	@Test
	public void removeRecycles() {
		Bitmap bitmap = kilobytes(1);
		cache.addBitmap("a", bitmap);
		cache.removeBitmap("a");
		assertTrue(bitmap.isRecycled());
	}

	@Test
	public void clearRecyclesAll() {
		Bitmap bitmap = kilobytes(1), placeholder = cache.placeholder;
		cache.addBitmap("a", bitmap);
		cache.clear();
		// Clearing again, with the placeholder already null, must not throw.
		cache.clear();
		assertNull(cache.placeholder);
		assertTrue(bitmap.isRecycled() && placeholder.isRecycled());
	}

	@Test
	public void evictsLeastRecentlyUsed() {
		// Each bitmap is two fifths of one twelfth of max memory in kilobytes, so three together
		// exceed that twelfth.
		int k = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 12 * 2 / 5;
		Bitmap a = kilobytes(k), b = kilobytes(k);
		cache.addBitmap("a", a);
		cache.addBitmap("b", b);
		// Reading "a" makes "b" the least recently used entry.
		cache.getBitmap("a");
		cache.addBitmap("c", kilobytes(k));
		assertTrue(b.isRecycled());
		assertSame(a, cache.getBitmap("a"));
	}
}
