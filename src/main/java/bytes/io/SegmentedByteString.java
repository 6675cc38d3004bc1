/*
 * Presents bytes still held in a buffer's segment arrays as one immutable string, sharing those
 * arrays instead of copying them. The directory maps each string index to an array and an index
 * within it, and getByte, rangeEquals, hashCode, toByteArray and write walk it directly. Text,
 * hex, substring, reverse and case methods first copy everything into a contiguous
 * RankCardTerm1Adapter through asByteString and delegate to it.
 */
package bytes.io;

import java.util.Arrays;

/**
 * An immutable byte string backed by the segments of a buffer.
 */
final class SegmentedByteString extends RankCardTerm1Adapter {
	// Segment byte arrays
	final transient byte[][] segments;
	// Cumulative end offsets, followed by the start position of each segment
	final transient int[] directory;

	SegmentedByteString(Buffer buffer, int byteCount) {
		super(null);
		ByteUtil.checkOffsetAndCount(buffer.size, 0, byteCount);
		// The first pass counts the segments that cover byteCount, asserting none is empty, so the
		// arrays below can be sized; the second pass fills them.
		int offset = 0;
		int segmentCount = 0;
		{
			Segment s = buffer.head;
			while (offset < byteCount) {
				if (s.limit == s.pos)
					throw new AssertionError("s.limit == s.pos");
				offset += (s.limit - s.pos);
				segmentCount++;
				s = s.next;
			}
		}
		// Store byte array and offsets
		this.segments = new byte[segmentCount][];
		// E.g. segments with 3 and 5 readable bytes from positions 2 and 0 and byteCount 8 give
		// [3, 8, 2, 0]; byteCount 6 clamps the second end, giving [3, 6, 2, 0].
		this.directory = new int[segmentCount * 2];
		Segment s = buffer.head;
		offset = 0;
		segmentCount = 0;
		while (offset < byteCount) {
			segments[segmentCount] = s.data;
			offset += s.limit - s.pos;
			if (offset > byteCount)
				offset = byteCount;
			directory[segmentCount] = offset;
			directory[segments.length + segmentCount] = s.pos;
			s.shared = true; // Pin segment as shared
			segmentCount++;
			s = s.next; // Next segment
		}
	}

	/**
	 * Searches only the end offsets for pos + 1; a hit, or the insertion point ~i on a miss, is
	 * the segment holding pos. With ends [3, 8], pos 2 hits index 0 and pos 3 misses with
	 * insertion point 1.
	 */
	private int segmentIndex(int pos) {
		int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
		return i >= 0 ? i : ~i;
	}

	/**
	 * Copies every byte on each call, so each delegating method pays a full copy.
	 */
	private RankCardTerm1Adapter asByteString() {
		return new RankCardTerm1Adapter(toByteArray());
	}

	@Override
	public String utf8() {
		return asByteString().utf8();
	}

	@Override
	public boolean equals(java.lang.Object that) {
		if (that == this) {
			return true;
		}
		if ((!(that instanceof RankCardTerm1Adapter))
				|| ((RankCardTerm1Adapter) that).size() != size()) {
			return false;
		}
		if (!rangeEquals(0, ((RankCardTerm1Adapter) that), 0, size())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// 0 means not yet computed, so a hash that really is 0 is recomputed on each call.
		int result = this.hashCode;
		if (result != 0) {
			return result;
		}

		result = 1;
		// pos is the previous end offset, so directory[s] - pos is this segment's length; the fold
		// gives the same value as Arrays.hashCode(toByteArray()).
		for (int s = 0, pos = 0, segmentCount = segments.length; s < segmentCount; pos = directory[s], s++) {
			byte[] segment = segments[s];
			int segmentPos = directory[segmentCount + s];
			for (int j = segmentPos, l = segmentPos + (directory[s] - pos); j < l; j++) {
				result = 31 * result + segment[j];
			}
		}
		this.hashCode = result;
		return result;
	}

	@Override
	public byte getByte(int pos) {
		{
			// Size is the last cumulative offset (at segments.length - 1)
			ByteUtil.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
		}
		// With [3, 8, 2, 0] and pos 5: segment 1 starts at string offset 3 and array position 0,
		// so the byte is segments[1][2].
		int segment = segmentIndex(pos);
		{
			// Offset at which this segment starts
			int segment_ = segment == 0 ? 0 : directory[segment - 1];
			// Start position within the segment's array (at segment +
			// segments.length)
			int segment__ = directory[segment + segments.length];
			return segments[segment][pos - segment_ + segment__];
		}
	}

	@Override
	public String base64() {
		return asByteString().base64();
	}

	@Override
	public boolean rangeEquals(int offset, RankCardTerm1Adapter other, int otherOffset, int byteCount) {
		// A range outside this string yields false, not an exception.
		if (offset < 0 || offset > size() - byteCount) {
			return false;
		}

		for (int segmentIndex = segmentIndex(offset); byteCount > 0; segmentIndex++) {
			int segmentOffset = segmentIndex == 0 ? 0
					: directory[segmentIndex - 1];
			// Equals directory[segmentIndex] - offset, the bytes left in this segment, capped by
			// byteCount.
			int count = Math.min(byteCount, segmentOffset
					+ (directory[segmentIndex] - segmentOffset)
					- offset);

			// Start position within the segment's array (at segmentIndex +
			// segments.length)
			int segmentOffset_ = directory[segmentIndex + segments.length];
			// Delegates this chunk to the other string's byte-array overload, so a segmented other
			// walks its own directory.
			if (!other.rangeEquals(otherOffset,
					segments[segmentIndex], offset - segmentOffset
							+ segmentOffset_, count)) {
				return false;
			}
			offset += count;
			otherOffset += count;
			byteCount -= count;
		}

		return true;
	}

	@Override
	public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		if (offset < 0 || offset > size() - byteCount || otherOffset < 0
				|| otherOffset > other.length - byteCount) {
			return false;
		}

		for (int segmentIndex = segmentIndex(offset); byteCount > 0; segmentIndex++) {
			int segmentOffset = segmentIndex == 0 ? 0
					: directory[segmentIndex - 1];
			int count = Math.min(byteCount, segmentOffset
					+ (directory[segmentIndex] - segmentOffset)
					- offset);

			// Start position within the segment's array (at segmentIndex +
			// segments.length)
			int segmentOffset_ = directory[segmentIndex + segments.length];
			if (!ByteUtil.arrayRangeEquals(segments[segmentIndex], offset - segmentOffset
					+ segmentOffset_, other, otherOffset, count)) {
				return false;
			}
			offset += count;
			otherOffset += count;
			byteCount -= count;
		}

		return true;
	}

	@Override
	public RankCardTerm1Adapter toAsciiLowercase() {
		return asByteString().toAsciiLowercase();
	}

	@Override
	public RankCardTerm1Adapter toAsciiUppercase() {
		return asByteString().toAsciiUppercase();
	}

	@Override
	public int size() {
		// Size is the last cumulative offset (at segments.length - 1)
		return directory[segments.length - 1];
	}

	@Override
	public RankCardTerm1Adapter substring(int beginIndex, int endIndex) {
		return asByteString().substring(beginIndex, endIndex);
	}

	@Override
	public String toString() {
		return asByteString().toString();
	}

	@Override
	public RankCardTerm1Adapter reverse() {
		return asByteString().reverse();
	}

	@Override
	public byte[] toByteArray() {
		byte[] result = new byte[directory[segments.length - 1]];
		int resultPos = 0;
		// Each slice spans from resultPos to the segment's end offset: with [3, 8, 2, 0], 3 bytes
		// from position 2 of the first array, then 5 from position 0 of the second.
		for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
			int segmentPos = directory[segmentCount + s];
			int nextSegmentOffset = directory[s];
			System.arraycopy(segments[s], segmentPos, result, resultPos,
					nextSegmentOffset - resultPos);
			resultPos = nextSegmentOffset;
		}
		return result;
	}

	@Override
	public String hex() {
		return asByteString().hex();
	}

	@Override
	void write(Buffer buffer) {
		int offset = 0;
		for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
			int segmentPos = directory[segmentCount + s];
			int nextSegmentOffset = directory[s];
			Segment segment = new Segment(segments[s], segmentPos,
					segmentPos + nextSegmentOffset - offset, true, false);
			// An empty buffer gets the segment as a one-element circular list; otherwise it is
			// pushed onto head.prev.
			if (buffer.head == null) {
				segment.prev = segment.next = segment;
				buffer.head = segment;
			} else {
				buffer.head.prev.push(segment);
			}
			offset = nextSegmentOffset;
		}
		// offset ends at the last end offset, the string's size.
		buffer.size += (long) offset;
	}
}
