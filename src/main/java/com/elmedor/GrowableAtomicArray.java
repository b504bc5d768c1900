/*
 * An array of references with atomic per-slot access that grows on a write past its end; reads
 * past the end return null. Growth copies every slot into a larger AtomicReferenceArray and then
 * publishes it through the volatile field.
 */
package com.elmedor;

import java.util.concurrent.atomic.AtomicReferenceArray;

import org.jetbrains.annotations.NotNull;

public final class GrowableAtomicArray {
	@NotNull
	private volatile AtomicReferenceArray<Object> array;

	public GrowableAtomicArray(int i) {
		this.array = new AtomicReferenceArray<>(i);
	}

	public final int size() {
		return this.array.length();
	}


	public final Object get(int i) {
		AtomicReferenceArray<Object> atomicReferenceArray = this.array;
		return i < atomicReferenceArray.length() ? atomicReferenceArray.get(i) : null;
	}

	public final void set(int i, Object obj) {
		AtomicReferenceArray<Object> atomicReferenceArray = this.array;
		int length = atomicReferenceArray.length();
		if (i < length) {
			atomicReferenceArray.set(i, obj);
			return;
		}
		// The new length is the larger of index plus one and twice the old length; example: length
		// 4 with index 5 gives 8, while index 10 gives 11.
		AtomicReferenceArray<Object> atomicReferenceArray2 = new AtomicReferenceArray<>(kotlin.ranges.RangesKt.coerceAtLeast(i + 1, length * 2));
		for (int i2 = 0; i2 < length; i2++) {
			atomicReferenceArray2.set(i2, atomicReferenceArray.get(i2));
		}
		atomicReferenceArray2.set(i, obj);
		this.array = atomicReferenceArray2;
	}
}
