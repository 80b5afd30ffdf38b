// Stand-in for the support library's LruCache (obfuscated android.support.v4.i.f): android.util.LruCache with the
// size of an entry asked from b(K, V).
package android.support.v4.i;

import android.util.LruCache;

public class f<K, V> extends LruCache<K, V> {

	public f(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(K key, V value) {
		return b(key, value);
	}

	// size of an entry; 1 by default
	protected int b(K key, V value) {
		return 1;
	}
}
