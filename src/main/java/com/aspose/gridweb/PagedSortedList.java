/*
 * Keeps an ordered set of integer keys, each with a variable-length byte record, in an array of
 * page buffers where a page covers the 32 keys sharing one id (key >> 5) and stores only each
 * key's low five bits. Positions are packed as page << 5 | entry, and the key searches return
 * either such a position or minus the insertion position minus one. Inserts look for room in slack
 * left after neighbouring entries, then shift bytes inside the page, and reallocate the page
 * buffer last, so an entry's slot may be longer than its data. adjustAt re-splits and merges pages
 * when a key shift crosses a 32-key boundary, while compact and reserve trim slack and unused page
 * slots. The two inner cursors step over packed positions, one backward and one forward, using
 * searchRange to seek.
 */
package com.aspose.gridweb;

class PagedSortedList extends IndexBase {
	/**
	 * Space request used when a raw LeafPage record is copied in by insertValue; reserveSpace asks
	 * it whether a gap fits and how many bytes are required.
	 */
	private final SizeTracker sizeTracker;
	/**
	 * Space request for insertEntry: prepared from the new address, queried by reserveSpace, and
	 * then used to write the entry bytes at the chosen offset.
	 */
	private final SpaceCounter spaceCounter;
	private final SizeIndex sizeIndex;
	private final BinaryValueStore codec;
	/**
	 * Minimum buffer length for a new page: the 99-byte header plus sixteen times
	 * capacityFor(pageSize); insertPage adds the first entry's size on top.
	 */
	private final int pageCapacity;
	/**
	 * Caps the free-slot count in slackFor and sets the page-array growth step in newCapacity.
	 */
	private int maxValue;
	private int valueCount;
	/**
	 * Aligned default slack per entry, added when an entry grows, is shrunk, or is copied in
	 * whole.
	 */
	private int entrySize;
	/**
	 * When set, leafAt builds a fresh view on every call instead of reusing cachedLeaf.
	 */
	private boolean noCache;
	// Each page holds up to 32 entries: byte 0 is the entry count, bytes 1-2 the page id,
	// then 3-byte entry end offsets from byte 3, and the entry data from byte 99.
	private byte[][] pages;
	/**
	 * Array position of the last page in use, or -1 when empty; slots past it may still hold
	 * buffers that reserveSpace reuses.
	 */
	private int lastPage;
	/**
	 * Number of entries across all pages; kept in step by the insert and remove paths.
	 */
	private int totalCount;
	/**
	 * Single reusable row view returned by leafAt while its index still matches.
	 */
	private LeafPage cachedLeaf;
	private ColumnList format;

	PagedSortedList(int startEntrySize, int maxIndex, final int pageSize, final int startLeafSize,
			final ColumnList frm, final BinaryValueStore chop) {
		sizeTracker = new SizeTracker();
		spaceCounter = new SpaceCounter();
		sizeIndex = new SizeIndex();
		noCache = false;
		lastPage = -1;
		totalCount = 0;
		// maxValue is still zero at this point, so newCapacity() yields its floor of 10 slots;
		// configure sets the real value afterwards.
		this.pages = new byte[this.newCapacity()][];
		// Example: if capacityFor returns 40, new pages start at 99 + (40 << 5 >> 1) = 99 + 640 =
		// 739 bytes.
		this.pageCapacity = 99 + (this.capacityFor(pageSize) << 5 >> 1);
		this.configure(maxIndex, startLeafSize);
		this.format = frm;
		this.codec = chop;
	}

	/**
	 * Builds an independent copy for another sheet: scalar state is copied, each used page buffer
	 * is cloned byte for byte, and format and codec come from the target sheet rather than the
	 * source.
	 */
	private PagedSortedList(final PagedSortedList source, final SheetData on) {
		this.sizeTracker = new SizeTracker();
		this.spaceCounter = new SpaceCounter();
		this.sizeIndex = new SizeIndex();
		this.noCache = false;
		this.lastPage = -1;
		this.totalCount = 0;
		this.format = on.getWorkbook().columnList;
		this.codec = on.dependencies;
		this.pageCapacity = source.pageCapacity;
		this.maxValue = source.maxValue;
		this.valueCount = source.valueCount;
		this.entrySize = source.entrySize;
		this.noCache = source.noCache;
		this.lastPage = source.lastPage;
		this.totalCount = source.totalCount;
		// Same array length as the source, but slots past lastPage stay null, so spare buffers are
		// not carried over.
		this.pages = new byte[source.pages.length][];
		if (this.lastPage > -1) {
			byte[] pi;
			for (int i = this.lastPage; i > -1; --i) {
				final byte[] pb = source.pages[i];
				pi = new byte[pb.length];
				System.arraycopy(pb, 0, pi, 0, pb.length);
				this.pages[i] = pi;
			}
		}
	}

	@Override
	public Snapshotable snapshot(final SheetData on) {
		return new PagedSortedList(this, on);
	}

	@Override
	public void setFormat(final ColumnList type) {
		this.format = type;
	}

	@Override
	byte[] getPage(final int index) {
		return this.pages[index >> 5];
	}

	@Override
	int entryEndAt(final int index) {
		return entryEnd(this.pages[index >> 5], index & 0x1F);
	}

	@Override
	int getEntryOffset(final int index) {
		final byte[] page = this.pages[index >> 5];
		final int ei = (index & 0x1F) * 3 + 3;
		return 99 + ((page[ei] & 0xFF) << 16 | (page[ei + 1] & 0xFF) << 8 | (page[ei + 2] & 0xFF));
	}

	/**
	 * Table slot k (bytes 3+3k to 5+3k) holds the end of entry k relative to byte 99, so the start
	 * of entry i lives in slot i-1; entry 0 always starts at 99 and has no slot. Passing the entry
	 * count gives the end of the last entry.
	 */
	private static int entryEnd(final byte[] page, final int index) {
		if (index == 0) {
			return 99;
		}
		final int ei = (index - 1) * 3 + 3;
		return 99 + ((page[ei] & 0xFF) << 16 | (page[ei + 1] & 0xFF) << 8 | (page[ei + 2] & 0xFF));
	}

	/**
	 * Writes the boundary between entries index-1 and index, i.e. slot index-1, as a big-endian
	 * 24-bit value relative to 99; index must be at least 1.
	 */
	private static void setEntryEnd(final byte[] page, final int index, final int end) {
		final int offset = end - 99;
		final int ei = (index - 1) * 3 + 3;
		page[ei] = (byte) (offset >> 16);
		page[ei + 1] = (byte) (offset >> 8 & 0xFF);
		page[ei + 2] = (byte) (offset & 0xFF);
	}

	@Override
	int getEntrySize() {
		return this.entrySize;
	}

	private int capacityFor(final int pageSize) {
		return LeafPage.headerSize(65535) + LeafPage.alignSize(pageSize);
	}

	@Override
	int updateEntry(final int index, final int entryStart, final int dataEnd, final int slotEnd, final int resize) {
		int size = resize;
		boolean fixed;
		if (size < 0) {
			fixed = true;
			size = -size;
		} else {
			fixed = false;
		}
		byte[] page = this.pages[index >> 5];
		final int ei = index & 0x1F;
		// Last entry on the page: only the buffer tail matters, so the page is reallocated if too
		// short and the final end is moved out.
		if (ei == (page[0] & 0xFF) - 1) {
			if (page.length - slotEnd < size) {
				// Only bytes up to dataEnd are copied; the rest of the new buffer starts zeroed
				// and includes size plus slackFor room.
				final byte[] newPage = new byte[slotEnd + size + this.slackFor(page[0] & 0xFF, dataEnd - 99)];
				System.arraycopy(page, 0, newPage, 0, dataEnd);
				page = newPage;
				this.pages[index >> 5] = newPage;
			}
			if (!fixed) {
				size = this.clampSize(page.length - slotEnd, size);
			}
			// Slot count-1 holds the end of the last entry, which is this one.
			setEntryEnd(page, page[0] & 0xFF, slotEnd + size);
			return index;
		}
		int prevDataEnd;
		if (ei == 0) {
			prevDataEnd = 99;
		} else {
			// Gap between the previous entry's data and this entry: sliding this entry's data down
			// by size moves the free bytes to its own tail while slotEnd stays put.
			prevDataEnd = LeafPage.dataEnd(page, entryEnd(page, ei - 1), entryStart);
			if (entryStart - prevDataEnd >= size) {
				if (!fixed) {
					size = this.clampSize(entryStart - prevDataEnd, size);
				}
				System.arraycopy(page, entryStart, page, entryStart - size, dataEnd - entryStart);
				setEntryEnd(page, ei, entryStart - size);
				return index;
			}
		}
		// entryEnd(ei+2) is the end of the next entry; its unused tail can be given up by pushing
		// the next entry's data up.
		int nextEnd = entryEnd(page, ei + 2);
		int nextDataEnd = LeafPage.dataEnd(page, slotEnd, nextEnd);
		if (nextEnd - nextDataEnd >= size) {
			if (!fixed) {
				size = this.clampSize(nextEnd - nextDataEnd, size);
			}
			System.arraycopy(page, slotEnd, page, slotEnd + size, nextDataEnd - slotEnd);
			LeafPage.clear(page, nextDataEnd + size, nextEnd);
			setEntryEnd(page, ei + 1, slotEnd + size);
			return index;
		}
		// Neither gap alone suffices: this entry's data moves down to prevDataEnd and the
		// remaining rest bytes come from the next entry, with no clamping. Example: size 10, gap
		// before 4, next slack 8: data moves down 4 and the next entry's data moves up 6.
		if (entryStart - prevDataEnd + nextEnd - nextDataEnd >= size) {
			System.arraycopy(page, entryStart, page, prevDataEnd, dataEnd - entryStart);
			final int rest = size - (entryStart - prevDataEnd);
			System.arraycopy(page, slotEnd, page, slotEnd + rest, nextDataEnd - slotEnd);
			LeafPage.clear(page, nextDataEnd + rest, nextEnd);
			setEntryEnd(page, ei + 1, slotEnd + rest);
			setEntryEnd(page, ei, prevDataEnd);
			return index;
		}
		// From here nextEnd and nextDataEnd describe the last entry of the page, since every later
		// entry will be pushed up.
		if (ei < (page[0] & 0xFF) - 2) {
			nextEnd = entryEnd(page, page[0] & 0xFF);
			nextDataEnd = LeafPage.dataEnd(page, entryEnd(page, (page[0] & 0xFF) - 1), nextEnd);
		}
		// Not enough room after the last entry's data: a larger buffer is made and everything from
		// slotEnd on is copied size bytes higher.
		if (page.length - nextDataEnd < size) {
			if (!fixed) {
				size += this.entrySize;
			}
			final byte[] newPage = new byte[nextEnd + size + this.slackFor(page[0] & 0xFF, nextDataEnd - 99)];
			System.arraycopy(page, 0, newPage, 0, dataEnd);
			System.arraycopy(page, slotEnd, newPage, slotEnd + size, nextDataEnd - slotEnd);
			this.pages[index >> 5] = newPage;
			// Clearing is capped at the buffer length because nextEnd + size can exceed it.
			LeafPage.clear(newPage, nextDataEnd + size, Math.min(nextEnd + size, newPage.length));
			// Moves the boundaries of every entry after this one, and the final end, by size.
			this.shiftEntries(newPage, ei + 1, size);
			return index;
		}
		if (!fixed) {
			// Clamp against the tail after the last slot when it is large enough, else against the
			// tail after the last entry's data.
			size = this.clampSize(page.length - nextEnd >= size ? page.length - nextEnd : page.length - nextDataEnd,
					size);
		}
		System.arraycopy(page, slotEnd, page, slotEnd + size, nextDataEnd - slotEnd);
		LeafPage.clear(page, nextDataEnd + size, Math.min(nextEnd + size, page.length));
		this.shiftEntries(page, ei + 1, size);
		return index;
	}

	/**
	 * Finds room for a new entry placed before entry entryIndex of page pageIndex, or appended
	 * when entryIndex is not a current entry, and returns the byte offset for its data; the caller
	 * then shifts the offset table and writes the boundaries. Hint arguments of -1 are computed
	 * here. It may move bytes within the page or replace the page buffer, so callers reload
	 * pages[pi] afterwards; it changes neither the entry count nor lastPage.
	 */
	private int reserveSpace(final int pageIndex, final int entryIndex, final SpaceAllocator allocator,
			final int prevStartHint, final int prevDataEndHint, final int startHint, final int dataEndHint,
			final int endHint) {
		// A page one past the last: reuse the spare buffer in that slot when long enough, else
		// allocate one of at least pageCapacity; data starts at 99.
		if (pageIndex > this.lastPage) {
			if (this.pages[this.lastPage + 1] == null) {
				allocator.fits(-1);
				this.pages[this.lastPage + 1] = new byte[Math.max(this.pageCapacity, allocator.required())];
			} else if (!allocator.fits(this.pages[this.lastPage + 1].length)) {
				this.pages[this.lastPage + 1] = new byte[Math.max(this.pageCapacity, allocator.required())];
			}
			return 99;
		}
		int pi = pageIndex;
		int prevStart = prevStartHint;
		int prevDataEnd = prevDataEndHint;
		int start = startHint;
		int dataEnd = dataEndHint;
		int end = endHint;
		// A negative page means the last page, or page 0 when the list is empty.
		if (pi < 0) {
			if (this.lastPage < 0) {
				if (this.pages[0] == null) {
					allocator.fits(-1);
					this.pages[0] = new byte[Math.max(this.pageCapacity, allocator.required())];
				} else if (!allocator.fits(this.pages[0].length)) {
					this.pages[0] = new byte[Math.max(this.pageCapacity, allocator.required())];
				}
				return 99;
			}
			pi = this.lastPage;
		}
		final byte[] page = this.pages[pi];
		final int count = page[0] & 0xFF;
		// Inserting in front of an existing entry.
		if (entryIndex >= 0 && entryIndex < count) {
			if (start < 0) {
				start = entryEnd(page, entryIndex);
			}
			if (entryIndex > 0) {
				if (prevDataEnd < 0) {
					if (prevStart < 0) {
						prevStart = entryEnd(page, entryIndex - 1);
					}
					prevDataEnd = LeafPage.dataEnd(page, prevStart, start);
				}
				// Best case: the new data fits in the previous entry's slack and ends exactly
				// where the current entry starts, so nothing moves.
				if (allocator.fits(start - prevDataEnd)) {
					return start - allocator.required();
				}
			} else {
				prevDataEnd = start;
			}
			if (end < 0) {
				end = entryEnd(page, entryIndex + 1);
			}
			if (dataEnd < 0) {
				dataEnd = LeafPage.dataEnd(page, start, end);
			}
			// Gap before plus this entry's own slack: the entry's data slides up by required bytes
			// into its slack and the new data takes prevDataEnd.
			if (allocator.fits(start - prevDataEnd + end - dataEnd)) {
				final int newStart = prevDataEnd + allocator.required();
				System.arraycopy(page, start, page, newStart, dataEnd - start);
				LeafPage.clear(page, newStart + dataEnd - start, end);
				return prevDataEnd;
			}
			// From here end and dataEnd refer to the last entry, because the remaining options
			// push every later entry.
			if (entryIndex + 1 < count) {
				end = entryEnd(page, count);
				dataEnd = LeafPage.dataEnd(page, entryEnd(page, (page[0] & 0xFF) - 1), end);
			}
			if (!allocator.fits(page.length - end) && !allocator.fits(page.length - dataEnd)) {
				// The tail alone is too short but tail plus the gap before suffices: data from
				// start to the last entry's data end moves to prevDataEnd + required, which may be
				// up or down, and later boundaries move by that shift.
				if (allocator.fits(page.length - dataEnd + start - prevDataEnd)) {
					final int newStart = prevDataEnd + allocator.required();
					System.arraycopy(page, start, page, newStart, dataEnd - start);
					final int shift = newStart - start;
					LeafPage.clear(page, dataEnd + shift, Math.min(page.length, end + shift));
					this.shiftEntries(page, entryIndex + 1, shift);
					return prevDataEnd;
				}
				allocator.fits(-1);
				// Otherwise a new buffer: header and table for the current count, data up to
				// prevDataEnd, then the rest placed required bytes higher, leaving the new entry's
				// room at start.
				final byte[] newPage = new byte[dataEnd
						+ Math.max(allocator.required(), this.slackFor(page[0] & 0xFF, dataEnd - 99))];
				System.arraycopy(page, 0, newPage, 0, (page[0] & 0xFF) * 3 + 3);
				System.arraycopy(page, 99, newPage, 99, prevDataEnd - 99);
				System.arraycopy(page, start, newPage, start + allocator.required(), dataEnd - start);
				this.pages[pi] = newPage;
				LeafPage.clear(newPage, dataEnd + allocator.required(),
						Math.min(newPage.length, end + allocator.required()));
				this.shiftEntries(newPage, entryIndex + 1, allocator.required());
				return start;
			}
			// Enough tail room: shift everything from start up by required in place.
			System.arraycopy(page, start, page, start + allocator.required(), dataEnd - start);
			LeafPage.clear(page, dataEnd + allocator.required(), Math.min(page.length, end + allocator.required()));
			this.shiftEntries(page, entryIndex + 1, allocator.required());
			return start;
		}
		// Appending after the last entry: use the tail past its slot, else the tail past its data
		// (giving up its slack), else a grown buffer.
		if (start < 0) {
			start = entryEnd(page, count);
		}
		if (allocator.fits(page.length - start)) {
			return start;
		}
		if (prevDataEnd < 0) {
			if (prevStart < 0) {
				prevStart = entryEnd(page, count - 1);
			}
			prevDataEnd = LeafPage.dataEnd(page, prevStart, start);
		}
		if (allocator.fits(page.length - prevDataEnd)) {
			return prevDataEnd;
		}
		allocator.fits(-1);
		// The grown buffer copies only up to the last entry's data; the caller then sets that
		// entry's end to prevDataEnd.
		final byte[] newPage = new byte[start
				+ Math.max(allocator.required(), this.slackFor(page[0] & 0xFF, prevDataEnd - 99))];
		System.arraycopy(page, 0, newPage, 0, prevDataEnd);
		this.pages[pi] = newPage;
		return prevDataEnd;
	}

	/**
	 * Extra bytes to leave when a page is resized: a full page gets eight entry sizes; otherwise
	 * the average size of the entryCount entries times the number of free slots, capped by
	 * maxValue. Example: 4 entries in 400 bytes with maxValue 100 give 28 / 4 * 400 = 2800.
	 */
	private int slackFor(final int entryCount, final int size) {
		if (entryCount == 32) {
			return this.entrySize << 3;
		}
		return (int) ((float) Math.min(32 - entryCount, this.maxValue) / entryCount * size);
	}

	/**
	 * Requested size plus entrySize of slack, but never more than the available room max.
	 */
	private int clampSize(final int max, final int value) {
		return Math.min(max, value + this.entrySize);
	}

	/**
	 * Adds offset to the stored start of entry start and of every later entry; entry 0's start is
	 * never stored, so start 0 and 1 act alike. When growing, the last stored end is capped at
	 * page.length - 99 so it cannot point past the buffer, while shrinking moves the final end
	 * like the rest.
	 */
	private void shiftEntries(final byte[] page, int start, final int offset) {
		if (start > 0) {
			--start;
		}
		int end = page[0] & 0xFF;
		int ei = start * 3 + 3;
		int v;
		if (offset > 0) {
			end -= 1;
		}
		while (start < end) {
			v = ((page[ei] & 0xFF) << 16 | (page[ei + 1] & 0xFF) << 8 | (page[ei + 2] & 0xFF))
					+ offset;
			page[ei++] = (byte) (v >> 16);
			page[ei++] = (byte) (v >> 8 & 0xFF);
			page[ei++] = (byte) (v & 0xFF);
			++start;
		}
		if (offset > 0) {
			v = Math.min(
					((page[ei] & 0xFF) << 16 | (page[ei + 1] & 0xFF) << 8 | (page[ei + 2] & 0xFF))
							+ offset,
					page.length - 99);
			page[ei++] = (byte) (v >> 16);
			page[ei++] = (byte) (v >> 8 & 0xFF);
			page[ei] = (byte) (v & 0xFF);
		}
	}

	/**
	 * Shrinks the entry at index so that slack bytes follow its data end dataEnd; keyOffset is
	 * where its key is read, and a negative slackSize means entrySize. possiblyEmpty lets it trim
	 * buffers and move only the next entry's data instead of the whole tail. Returns index
	 * unchanged.
	 */
	@Override
	int removeFromPage(final int index, final int keyOffset, final int dataEnd, final int slotEnd,
			final int slackSize, final boolean possiblyEmpty) {
		int slack = slackSize;
		if (slack < 0) {
			slack = this.entrySize;
		}
		final int pi = index >> 5;
		// ei is one-based here, so setEntryEnd(page, ei, ...) writes this entry's own end.
		final int ei = (index & 0x1F) + 1;
		// For the first entry of a later page, the previous page's buffer is cut to its final end
		// plus slack.
		if (possiblyEmpty && ei == 1 && pi > 0) {
			final byte[] prev = this.pages[pi - 1];
			final int prevEnd = entryEnd(prev, prev[0] & 0xFF);
			if (prev.length > prevEnd + slack) {
				final byte[] newPage = new byte[prevEnd + slack];
				System.arraycopy(prev, 0, newPage, 0, prevEnd);
				this.pages[pi - 1] = newPage;
			}
		}
		final byte[] page = this.pages[pi];
		// Last entry: its end becomes dataEnd + slack, and under the conditions below the buffer
		// is cut to that length.
		if (ei == (page[0] & 0xFF)) {
			setEntryEnd(page, ei, dataEnd + slack);
			if (possiblyEmpty
					&& page.length > dataEnd + slack
					&& ((page[0] & 0xFF) == 32 || (pi << 5) + 32 - 1 == absoluteIndex(page, keyOffset))) {
				final byte[] newPage = new byte[dataEnd + slack];
				System.arraycopy(page, 0, newPage, 0, dataEnd);
				this.pages[pi] = newPage;
			}
		} else if (possiblyEmpty) {
			// Only the next entry's data moves down to follow the slack; its end stays, so the
			// freed bytes become slack of the next entry.
			final int nextDataEnd = LeafPage.dataEnd(page, slotEnd, entryEnd(page, ei + 1));
			System.arraycopy(page, slotEnd, page, dataEnd + slack, nextDataEnd - slotEnd);
			setEntryEnd(page, ei, dataEnd + slack);
			// Zeroes the byte just past the moved data, inside the next entry's enlarged slack.
			page[nextDataEnd + dataEnd + slack - slotEnd] = 0;
		} else {
			// Otherwise all bytes up to the last entry's end move down and every later boundary
			// shifts by the negative delta.
			System.arraycopy(page, slotEnd, page, dataEnd + slack, entryEnd(page, page[0] & 0xFF) - slotEnd);
			this.shiftEntries(page, ei, dataEnd + slack - slotEnd);
		}
		return index;
	}

	@Override
	public void reconfigure(final int maxIndex, final int newSize) {
		this.configure(maxIndex, newSize);
	}

	/**
	 * Records maxValue and the starting value count, derives entrySize through LeafPage.alignSize
	 * and reinitialises the three helpers; reconfigure repeats this on a live list.
	 */
	private void configure(final int maxi, final int startPageSize) {
		this.maxValue = maxi;
		this.valueCount = startPageSize;
		this.entrySize = LeafPage.alignSize(startPageSize);
		this.sizeTracker.init(this.entrySize);
		this.spaceCounter.init(this.valueCount);
		this.sizeIndex.init(this.valueCount);
	}

	/**
	 * Opens array slot index for a one-entry page holding the given address: the page array grows
	 * by newCapacity() slots when full, and the buffer gets range data bytes plus pageCapacity.
	 * The page id comes from the key's upper bits.
	 */
	private void insertPage(final int index, final CellAddress of, final int range) {
		final int size = range;
		++this.lastPage;
		if (this.lastPage == this.pages.length) {
			final byte[][] pg = new byte[this.lastPage + this.newCapacity()][];
			if (index > 0) {
				System.arraycopy(this.pages, 0, pg, 0, index);
			}
			if (this.lastPage > index) {
				System.arraycopy(this.pages, index, pg, index + 1, this.lastPage - index);
			}
			this.pages = pg;
		} else if (this.lastPage > index) {
			System.arraycopy(this.pages, index, this.pages, index + 1, this.lastPage - index);
		}
		final byte[] pi = new byte[size + this.pageCapacity];
		this.pages[index] = pi;
		pi[0] = 1;
		final int absIndex = alignToPage(of.key);
		this.setPageId(pi, absIndex);
		++this.totalCount;
		final int end = 99 + size;
		// Entry 0 ends after range bytes; the remaining pageCapacity bytes are room for later
		// entries.
		setEntryEnd(pi, 1, end);
		LeafPage.encode(pi, 99, end, of, absIndex);
	}

	/**
	 * Inserts address of before packed position index, or at the end when index is negative, and
	 * returns the position it lands at. A new page is opened when the list is empty, when an
	 * appended key lies past the last page's 32-key range, when index points past the last page,
	 * or when it points at entry 0 of a page whose base exceeds the key. Otherwise the entry goes
	 * into the page at index without checking that the key belongs there, so callers pass a
	 * position from a search.
	 */
	@Override
	public int insertEntry(final int index, final CellAddress of, final int space) {
		this.spaceCounter.prepare(of, space);
		if (this.lastPage < 0) {
			this.spaceCounter.fits(-1);
			this.insertPage(0, of, this.spaceCounter.required());
			return 0;
		}
		int pi;
		int ei;
		int result;
		if (index < 0) {
			// Example: a last page with base 64 covers keys 64 to 95; key 96 or above gets a new
			// page.
			if (of.key >= this.pageBase(this.pages[this.lastPage]) + 32) {
				this.spaceCounter.fits(-1);
				this.insertPage(this.lastPage + 1, of, this.spaceCounter.required());
				return this.lastPage << 5;
			}
			pi = this.lastPage;
			ei = this.pages[this.lastPage][0] & 0xFF;
			result = pi << 5 | ei;
		} else {
			pi = index >> 5;
			if (pi > this.lastPage) {
				this.spaceCounter.fits(-1);
				this.insertPage(this.lastPage + 1, of, this.spaceCounter.required());
				return this.lastPage << 5;
			}
			ei = index & 0x1F;
			if (ei == 0 && of.key < this.pageBase(this.pages[pi])) {
				this.spaceCounter.fits(-1);
				this.insertPage(pi, of, this.spaceCounter.required());
				return index;
			}
			result = index;
		}
		final int offset = this.reserveSpace(pi, ei, this.spaceCounter, -1, -1, -1, -1, -1);
		final byte[] page = this.pages[pi];
		final int ep = ei * 3 + 3;
		// Table slots from ei on move up one slot to make room for the new entry's end.
		if (ei < (page[0] & 0xFF)) {
			System.arraycopy(page, ep, page, ep + 3, ((page[0] & 0xFF) - ei) * 3);
		}
		page[0]++;
		++this.totalCount;
		// Slot ei-1 becomes the new entry's start and slot ei its end, which is the start of the
		// entry formerly at ei; entry 0 needs no start.
		if (ei > 0) {
			setEntryEnd(page, ei, offset);
		}
		setEntryEnd(page, ei + 1, offset + this.spaceCounter.required());
		this.spaceCounter.write(page, offset);
		return result;
	}

	/**
	 * Like insertPage, but copies a LeafPage's raw bytes as the page's single entry and gives that
	 * entry entrySize bytes of slack.
	 */
	private void insertLeafPage(final int index, final LeafPage lp) {
		++this.lastPage;
		++this.totalCount;
		if (this.lastPage < this.pages.length) {
			if (this.lastPage > index) {
				System.arraycopy(this.pages, index, this.pages, index + 1, this.lastPage - index);
			}
		} else {
			// Grow the array by newCapacity() slots, leaving a gap at index.
			final byte[][] ni = new byte[this.lastPage + this.newCapacity()][];
			System.arraycopy(this.pages, 0, ni, 0, index);
			System.arraycopy(this.pages, index, ni, index + 1, this.lastPage - index);
			this.pages = ni;
		}
		final int size = lp.getEnd() - lp.getStart();
		final byte[] page = new byte[size + this.entrySize + this.pageCapacity];
		this.pages[index] = page;
		page[0] = 1;
		setEntryEnd(page, 1, 99 + size + this.entrySize);
		this.setPageId(page, alignToPage(lp.getKey()));
		System.arraycopy(lp.getBuffer(), lp.getStart(), page, 99, size);
	}

	@Override
	public int insertValue(final int index, final CellTableRow rs, final boolean buffersEnabled) {
		if (rs instanceof LeafPage) {
			final LeafPage lp = (LeafPage) rs;
			if (this.lastPage < 0) {
				this.insertLeafPage(0, lp);
				return 0;
			}
			int pi;
			int ei;
			int result;
			if (index < 0) {
				if (lp.getKey() >= this.pageBase(this.pages[this.lastPage]) + 32) {
					this.insertLeafPage(this.lastPage + 1, lp);
					return this.lastPage << 5;
				}
				pi = this.lastPage;
				ei = this.pages[this.lastPage][0] & 0xFF;
				result = pi << 5 | ei;
			} else {
				pi = index >> 5;
				if (pi > this.lastPage) {
					this.insertLeafPage(this.lastPage + 1, lp);
					return this.lastPage << 5;
				}
				ei = index & 0x1F;
				if (ei == 0 && lp.getKey() < this.pageBase(this.pages[pi])) {
					this.insertLeafPage(pi, lp);
					return index;
				}
				result = index;
			}
			final int size = lp.getEnd() - lp.getStart();
			this.sizeTracker.set(-size, 1);
			final int pos = this.reserveSpace(pi, ei, this.sizeTracker, -1, -1, -1, -1, -1);
			final byte[] page = this.pages[pi];
			final int ep = ei * 3 + 3;
			System.arraycopy(page, ep, page, ep + 3, ((page[0] & 0xFF) - ei) * 3);
			page[0]++;
			++this.totalCount;
			if (ei > 0) {
				setEntryEnd(page, ei, pos);
			}
			setEntryEnd(page, ei + 1, pos + this.sizeTracker.required());
			System.arraycopy(lp.getBuffer(), lp.getStart(), page, pos, size);
			return result;
		}
		return super.insertValue(index, rs, buffersEnabled);
	}

	@Override
	public int size() {
		return this.totalCount;
	}

	@Override
	public int findPage(final int key) {
		if (this.lastPage < 0) {
			return -1;
		}
		return this.searchPages(key, 0, this.lastPage);
	}

	@Override
	public int findEntry(final int key, final int hint) {
		if (this.lastPage < 0) {
			return -1;
		}
		if (key < 0) {
			return -1;
		}
		if (hint < 0) {
			return this.searchPages(key, 0, this.lastPage);
		}
		final int ii = hint >> 5;
		final int alignedKey = alignToPage(key);
		// Hint past the last page: compare with the last page's base.
		if (ii > this.lastPage) {
			final int base = this.pageBase(this.pages[this.lastPage]);
			if (base == alignedKey) {
				return this.findInPage(key & 0x1F, this.lastPage);
			}
			if (base < alignedKey) {
				// Key lies beyond the last page: insertion at entry 0 of page lastPage+1, encoded
				// -(lastPage+1)*32 - 1.
				return -(this.lastPage + 1 << 5) - 1;
			}
			if (this.lastPage == 0) {
				return -1;
			}
			// Each page spans at least 32 keys, so the match is at most (base - alignedKey) / 32
			// pages back.
			return this.searchPages(key, Math.max(0, this.lastPage - (base - alignedKey >> 5)), this.lastPage - 1);
		}
		final byte[] page = this.pages[ii];
		final int base = this.pageBase(page);
		if (base == alignedKey) {
			int ei = hint & 0x1F;
			// Compare with the key at the hinted entry and search only the side it points to.
			if (ei < (page[0] & 0xFF)) {
				final int k = LeafPage.readKey(page, entryEnd(page, ei));
				final int kk = key & 0x1F;
				if (k == kk) {
					return hint;
				}
				if (k < kk) {
					ei++;
					if (ei == (page[0] & 0xFF)) {
						// Key is past the page's last entry: the insertion point is right after
						// it.
						return -(ii << 5) - ei - 1;
					}
					return this.searchLeaf(kk, ii, ei, (page[0] & 0xFF) - 1);
				}
				if (ei == 0) {
					return -(ii << 5) - 1;
				}
				return this.searchLeaf(kk, ii, 0, ei - 1);
			}
			return this.findInPage(key & 0x1F, ii);
		}
		if (base < alignedKey) {
			if (ii == this.lastPage) {
				return -(this.lastPage + 1 << 5) - 1;
			}
			// Same bound going forward: at most (alignedKey - base) / 32 pages ahead.
			return this.searchPages(key, ii + 1, Math.min(this.lastPage, ii + (alignedKey - base >> 5)));
		}
		if (ii == 0) {
			return -1;
		}
		return this.searchPages(key, Math.max(0, ii - (base - alignedKey >> 5)), ii - 1);
	}

	@Override
	public int searchRange(final int key, final int hint0, final int hint1) {
		if (this.lastPage < 0) {
			return -1;
		}
		int startPage;
		if (hint0 < 0) {
			if (hint1 < 0) {
				return this.searchPages(key, 0, this.lastPage);
			}
			startPage = 0;
		} else if (hint0 > 0) {
			startPage = hint0 >> 5;
			if (startPage > this.lastPage) {
				// -(lastPage*32) - 32 - 1 is the insertion point at entry 0 of page lastPage+1.
				return -(this.lastPage << 5) - 32 - 1;
			}
			final byte[] page0 = this.pages[startPage];
			final int base = this.pageBase(page0);
			if (key < base) {
				return -hint0 - 1;
			}
			if (key < base + 32) {
				// When hint1 is on the same page, the leaf search is bounded on both sides by the
				// two hints.
				if (hint1 > -1 && hint1 >> 5 == startPage) {
					final int ei = hint1 & 0x1F;
					if (ei < (page0[0] & 0xFF)) {
						return this.searchLeaf(key & 0x1F, startPage, Math.min(hint0 & 0x1F, ei), ei);
					}
				}
				return this.searchLeaf(key & 0x1F, startPage, Math.min(hint0 & 0x1F,
						(page0[0] & 0xFF) - 1), (page0[0] & 0xFF) - 1);
			}
			startPage++;
			if (startPage > this.lastPage) {
				return -(this.lastPage << 5) - 32 - 1;
			}
		} else {
			startPage = 0;
		}
		if (hint1 < 0) {
			return this.searchPages(key, startPage, this.lastPage);
		}
		final int endPage = hint1 >> 5;
		if (endPage > this.lastPage) {
			return this.searchPages(key, startPage, this.lastPage);
		}
		final byte[] page1 = this.pages[endPage];
		final int base = this.pageBase(page1);
		// Key below hint1's page: search the pages before it, or report insertion at entry 0 of
		// that page when no other page is left.
		if (key < base) {
			if (endPage == startPage) {
				return -(endPage << 5) - 1;
			}
			return this.searchPages(key, startPage, endPage - 1);
		}
		if (key < base + 32) {
			return this.searchLeaf(key & 0x1F, endPage, 0, Math.min(hint1 & 0x1F, (page1[0] & 0xFF) - 1));
		}
		// Key beyond hint1's page: insertion at entry 0 of the following page.
		return -(endPage + 1 << 5) - 1;
	}

	/**
	 * Binary search on page bases between min and max inclusive; a page whose base matches is
	 * searched entry by entry. A miss returns -(p*32) - 1, the insertion point at entry 0 of page
	 * p. Bases are strictly increasing multiples of 32, so each probe also cuts the range to
	 * (distance / 32) pages; example: probe base 64 with key 200 (aligned 192) leaves at most 4
	 * pages ahead.
	 */
	private int searchPages(final int key, int min, int max) {
		final int alignedKey = alignToPage(key);
		while (true) {
			final int mid = min + max >> 1;
			final int base = this.pageBase(this.pages[mid]);
			if (alignedKey == base) {
				return this.findInPage(key & 0x1F, mid);
			}
			if (alignedKey < base) {
				if (min == mid) {
					return -(mid << 5) - 1;
				}
				max = mid - 1;
				min = Math.max(min, mid - (base - alignedKey >> 5));
				continue;
			}
			if (max == mid) {
				return -(mid + 1 << 5) - 1;
			}
			min = mid + 1;
			max = Math.min(max, mid + (alignedKey - base >> 5));
		}
	}

	/**
	 * Single-entry pages are compared directly: a smaller stored key gives insertion after it
	 * (-(pi*32) - 2), a larger one insertion before it.
	 */
	private int findInPage(final int key, final int pi) {
		final byte[] page = this.pages[pi];
		if (page[0] == 1) {
			final int k = LeafPage.readKey(page, 99);
			if (k == key) {
				return pi << 5;
			}
			if (k < key) {
				return -(pi << 5) - 2;
			}
			return -(pi << 5) - 1;
		} else {
			return this.searchLeaf(key, pi, 0, (page[0] & 0xFF) - 1);
		}
	}

	/**
	 * Turns an in-page result into a packed one; a miss -e-1 becomes -(pi*32 + e) - 1, keeping the
	 * encoding.
	 */
	private int searchLeaf(final int key, final int pi, final int min, final int max) {
		final int ii = this.binarySearchInPage(key, this.pages[pi], min, max);
		if (ii < 0) {
			return -(pi << 5) + ii;
		}
		return (pi << 5) + ii;
	}

	/**
	 * Same as findInPage but returns the entry number alone, or -e-1 for insertion at e.
	 */
	private int searchKeyInPage(final int key, final byte[] page) {
		if (page[0] == 1) {
			final int k = LeafPage.readKey(page, 99);
			if (k == key) {
				return 0;
			}
			if (k < key) {
				return -2;
			}
			return -1;
		} else {
			return this.binarySearchInPage(key, page, 0, (page[0] & 0xFF) - 1);
		}
	}

	/**
	 * Binary search over entries min..max by stored low key, returning the entry or -e-1. Keys on
	 * a page are distinct and ascending, so the match is at most |key - k| entries from the probe;
	 * example: probe 10 holds key 20, so a search for 17 cannot be below entry 7 and min becomes
	 * 7.
	 */
	private int binarySearchInPage(final int key, final byte[] page, int min, int max) {
		while (true) {
			final int mid = min + max >> 1;
			final int offset = entryEnd(page, mid);
			final int k = LeafPage.readKey(page, offset);
			if (k == key) {
				return mid;
			}
			if (k < key) {
				if (mid == max) {
					return -(mid + 1) - 1;
				}
				final int mid2 = mid + key - k;
				max = Math.min(mid2, max);
				min = mid + 1;
			} else {
				if (min == mid) {
					return -mid - 1;
				}
				final int mid2 = mid + key - k;
				min = Math.max(mid2, min);
				max = mid - 1;
			}
		}
	}

	@Override
	public int getKey(final int index) {
		final byte[] page = this.getPage(index);
		return (((page[1] & 0xFF) << 8 | (page[2] & 0xFF)) << 5)
				+ LeafPage.readKey(page, this.entryEndAt(index));
	}

	/**
	 * Clears the low five bits; 77 becomes 64.
	 */
	static int alignToPage(final int key) {
		return key & 0xFFFFFFE0;
	}

	@Override
	int pageBase(final byte[] page) {
		return ((page[1] & 0xFF) << 8 | (page[2] & 0xFF)) << 5;
	}

	/**
	 * Stores key >> 5 in bytes 1 and 2; the low five bits of key are dropped, so callers may pass
	 * an unaligned base + diff, and only 16 bits of the id are kept.
	 */
	private void setPageId(final byte[] page, final int key) {
		final int pi = key >> 5;
		page[1] = (byte) (pi >> 8);
		page[2] = (byte) (pi & 0xFF);
	}

	/**
	 * Full key of the entry whose data starts at byte offset index of page.
	 */
	static int absoluteIndex(final byte[] page, final int index) {
		return (((page[1] & 0xFF) << 8 | (page[2] & 0xFF)) << 5)
				+ LeafPage.readKey(page, index);
	}

	@Override
	public void setNoCache(final boolean b) {
		this.noCache = b;
	}

	@Override
	public CellTableRow leafAt(final int index) {
		if (this.noCache) {
			return new LeafPage(this, index, this.format, this.codec);
		}
		if (this.cachedLeaf != null && this.cachedLeaf.getIndex() == index) {
			// refresh may change the view's index, so the check is repeated after it.
			this.cachedLeaf.refresh();
			if (this.cachedLeaf.getIndex() == index) {
				return this.cachedLeaf;
			}
		}
		return this.cachedLeaf = new LeafPage(this, index, this.format,
				this.codec);
	}

	@Override
	public CellAddress readEntry(final int index, final CellAddress into, final int offset) {
		final byte[] page = this.pages[index >> 5];
		LeafPage.decode(this, page, entryEnd(page, index & 0x1F), into, offset);
		return into;
	}

	@Override
	public void writeEntry(final int index, final CellAddress from, final int offset) {
		final CellTableRow lp = this.leafAt(index);
		lp.store(from, offset);
	}

	@Override
	public byte readByte(final int index, final int offset) {
		final byte[] page = this.pages[index >> 5];
		return LeafPage.readByte(page, entryEnd(page, index & 0x1F), offset);
	}

	@Override
	public void writeByte(final int index, final int offset, final byte value) {
		final byte[] page = this.pages[index >> 5];
		LeafPage.writeByte(page, entryEnd(page, index & 0x1F), offset, value);
	}

	@Override
	public int getEntryLength(final int index) {
		final byte[] page = this.pages[index >> 5];
		return LeafPage.entryLength(page, entryEnd(page, index & 0x1F));
	}

	@Override
	public void setLeafCount(final int index, final int count) {
		final CellTableRow lp = this.leafAt(index);
		lp.setCount(count);
	}

	@Override
	public CellTableRow leafFor(final Object item) {
		return new LeafPage(this, this.format, this.codec, item);
	}

	@Override
	public int findSlot(final int key, final int hint) {
		return this.findEntry(key, hint);
	}

	@Override
	public int findRowStart(final int index) {
		if (this.lastPage < 0) {
			return -1;
		}
		if (index == 0) {
			return 0;
		}
		int c = 0;
		for (int i = 0; i <= this.lastPage; ++i) {
			final int limit = this.pages[i][0] & 0xFF;
			if (c + limit > index) {
				return (i << 5) + index - c;
			}
			c += limit;
		}
		final int i = this.lastPage;
		return -(i << 5) - (this.pages[i][0] & 0xFF);
	}

	@Override
	public int countBefore(final int index) {
		int c = index & 0x1F;
		for (int pi = (index >> 5) - 1; pi > -1; --pi) {
			c += this.pages[pi][0] & 0xFF;
		}
		return c;
	}

	@Override
	public int nextIndex(int index, final boolean ascend) {
		if (this.lastPage < 0) {
			return -1;
		}
		if (ascend) {
			if (index < 0) {
				return this.lastPage << 5
						| (this.pages[this.lastPage][0] & 0xFF) - 1;
			}
			if (index > 0) {
				final int ii = index >> 5;
				if (ii > this.lastPage) {
					return this.lastPage << 5
							| (this.pages[this.lastPage][0] & 0xFF) - 1;
				}
				if ((index & 0x1F) == 0) {
					final int pi = ii - 1;
					return pi << 5 | (this.pages[pi][0] & 0xFF) - 1;
				}
				return index - 1;
			}
		} else {
			if (index < 0) {
				return 0;
			}
			final int ii = index >> 5;
			final int ei = index & 0x1F;
			if (ei < (this.pages[ii][0] & 0xFF) - 1) {
				return index + 1;
			}
			if (ii < this.lastPage) {
				return ii + 1 << 5;
			}
			return -(this.lastPage << 5 | this.pages[this.lastPage][0] & 0xFF);
		}
		return -1;
	}

	@Override
	public IndexIterator iterator() {
		final int last = (this.lastPage < 0) ? -1
				: (this.lastPage << 5 | (this.pages[this.lastPage][0] & 0xFF) - 1);
		return new DescendingCursor(this, -1, 0, -1, last);
	}

	@Override
	public IndexIterator rangeIterator(final int first, final int last, final boolean ascend) {
		int start = first;
		int stop = last;
		int firstValue;
		if (start < 0) {
			start = 0;
			firstValue = -1;
		} else if (this.lastPage < 0) {
			firstValue = 0;
		} else {
			final int si = start >> 5;
			if (si > this.lastPage) {
				final byte[] page = this.pages[this.lastPage];
				start = (si << 5) + (page[0] & 0xFF);
				firstValue = absoluteIndex(page, entryEnd(page, (page[0] & 0xFF) - 1)) + 1;
			} else {
				final byte[] page = this.pages[si];
				final int ei = start & 0x1F;
				if (ei >= (page[0] & 0xFF)) {
					start = (si << 5) + (page[0] & 0xFF);
					firstValue = absoluteIndex(page, entryEnd(page, (page[0] & 0xFF) - 1)) + 1;
				} else {
					firstValue = absoluteIndex(page, entryEnd(page, ei));
				}
			}
		}
		int lastValue;
		if (stop < 0) {
			stop = (this.lastPage < 0) ? -1
					: (this.lastPage << 5 | (this.pages[this.lastPage][0] & 0xFF) - 1);
			lastValue = -1;
		} else if (this.lastPage < 0) {
			lastValue = 0;
			stop = -1;
		} else {
			final int si = stop >> 5;
			if (si > this.lastPage) {
				final byte[] page = this.pages[this.lastPage];
				// A last position beyond the last page is clamped to the final entry with
				// lastValue one above its key; a position past a page's entries is clamped to that
				// page's last entry with its own key.
				stop = (this.lastPage << 5) + ((page[0] & 0xFF) - 1);
				lastValue = absoluteIndex(page, entryEnd(page, (page[0] & 0xFF) - 1)) + 1;
			} else {
				final byte[] page = this.pages[si];
				final int ei = stop & 0x1F;
				if (ei >= (page[0] & 0xFF)) {
					stop = (si << 5) + ((page[0] & 0xFF) - 1);
					lastValue = absoluteIndex(page, entryEnd(page, (page[0] & 0xFF) - 1));
				} else {
					lastValue = absoluteIndex(page, entryEnd(page, ei));
				}
			}
		}
		// ascend picks AscendingCursor, which steps from the last position down; otherwise
		// DescendingCursor steps up.
		if (ascend) {
			return new AscendingCursor(this, firstValue, start, lastValue, stop);
		}
		return new DescendingCursor(this, firstValue, start, lastValue, stop);
	}

	@Override
	public IndexIterator rangeIterator(final int firstV, final int firstIndex, final int lastV,
			final int lastIndex, final boolean ascend) {
		if (ascend) {
			return new AscendingCursor(this, firstV, firstIndex, lastV, lastIndex);
		}
		return new DescendingCursor(this, firstV, firstIndex, lastV, lastIndex);
	}

	private int newCapacity() {
		// Page-array growth step: one slot per 32 possible values plus one, never fewer than 10;
		// maxValue 1000 gives 32.
		return Math.max((this.maxValue >> 5) + 1, 10);
	}

	@Override
	public void resizeRange(final int index, final int count) {
		if (count < 0) {
			final int toRemove = -count;
			int si;
			int end;
			if (index < 0) {
				si = this.lastPage;
				end = this.pages[this.lastPage][0] & 0xFF;
			} else {
				si = index >> 5;
				end = (index & 0x1F) + 1;
			}
			if (end >= toRemove) {
				this.removeRange(si, end - toRemove, si, end - 1);
				return;
			}
			int left = toRemove - end;
			end--;
			for (int i = si - 1; i > -1; --i) {
				if ((this.pages[i][0] & 0xFF) >= left) {
					this.removeRange(i, (this.pages[i][0] & 0xFF) - left, si, end);
					return;
				}
				left -= this.pages[i][0] & 0xFF;
			}
			this.removeRange(0, 0, si, end);
		} else {
			int si;
			int ei;
			if (index < 0) {
				ei = 0;
				si = 0;
			} else {
				si = index >> 5;
				ei = index & 0x1F;
			}
			if ((this.pages[si][0] & 0xFF) - ei >= count) {
				this.removeRange(si, ei, si, ei + count - 1);
				return;
			}
			int left = count - ((this.pages[si][0] & 0xFF) - ei);
			for (int i = si + 1; i <= this.lastPage; ++i) {
				if ((this.pages[i][0] & 0xFF) >= left) {
					this.removeRange(si, ei, i, left - 1);
					return;
				}
				left -= this.pages[i][0] & 0xFF;
			}
			this.removeRange(si, ei, this.lastPage, (this.pages[this.lastPage][0] & 0xFF) - 1);
		}
	}

	/**
	 * Removes entries from firstPage/firstEntry through endPage/lastEntry inclusive, lowers
	 * totalCount and returns how many were removed. A page left without entries is dropped from
	 * the array, so later pages move down and their packed positions change.
	 */
	private int removeRange(int firstPage, final int firstEntry, int endPage, int lastEntry) {
		int removed = 0;
		if (firstPage == endPage) {
			++lastEntry;
			final byte[] page = this.pages[firstPage];
			int count;
			// Whole page removed: pages after it move down one slot.
			if (firstEntry == 0 && lastEntry == (page[0] & 0xFF)) {
				count = page[0] & 0xFF;
				if (this.lastPage > endPage) {
					System.arraycopy(this.pages, endPage + 1, this.pages, firstPage, this.lastPage - endPage);
				}
				--this.lastPage;
			} else {
				// Part of one page: data after the range moves down to where the range began,
				// later boundaries shift by the negative gap, and their table slots move down to
				// the first removed slot.
				count = lastEntry - firstEntry;
				final int startEnd = entryEnd(page, firstEntry);
				final int endEnd = entryEnd(page, lastEntry);
				System.arraycopy(page, endEnd, page, startEnd, entryEnd(page, page[0] & 0xFF) - endEnd);
				this.shiftEntries(page, lastEntry, startEnd - endEnd);
				System.arraycopy(page, lastEntry * 3 + 3, page, firstEntry * 3 + 3,
						((page[0] & 0xFF) - lastEntry) * 3);
				page[0] = (byte) ((page[0] & 0xFF) - count);
			}
			this.totalCount -= count;
			return count;
		}
		// The first page keeps its leading entries: lowering the count is enough, and the dropped
		// bytes become unused space past the last kept entry.
		if (firstEntry > 0) {
			final byte[] page = this.pages[firstPage];
			removed = (page[0] & 0xFF) - firstEntry;
			page[0] = (byte) firstEntry;
			++firstPage;
		}
		// The end page keeps a tail: its data and table slots move to the page front and the
		// boundaries are rebased so the first kept entry starts at 99.
		if (lastEntry < (this.pages[endPage][0] & 0xFF) - 1) {
			++lastEntry;
			final byte[] page = this.pages[endPage];
			removed += lastEntry;
			final int endEnd = entryEnd(page, lastEntry);
			System.arraycopy(page, endEnd, page, 99, entryEnd(page, page[0] & 0xFF) - endEnd);
			System.arraycopy(page, lastEntry * 3 + 3, page, 3, ((page[0] & 0xFF) - lastEntry) * 3);
			this.shiftEntries(page, 1, 99 - endEnd);
			page[0] = (byte) ((page[0] & 0xFF) - lastEntry);
		} else {
			// Otherwise the end page is removed along with the pages in between.
			++endPage;
		}
		if (firstPage < endPage) {
			for (int i = firstPage; i < endPage; ++i) {
				removed += this.pages[i][0] & 0xFF;
			}
			// Pages firstPage..endPage-1 are emptied; the rest of the array slides down over them.
			System.arraycopy(this.pages, endPage, this.pages, firstPage, this.lastPage - endPage + 1);
			this.lastPage -= endPage - firstPage;
		}
		this.totalCount -= removed;
		return removed;
	}

	@Override
	public int deleteRange(final int firstV, final int lastV) {
		if (this.lastPage < 0) {
			return 0;
		}
		int ei1;
		int si;
		if (firstV < 0) {
			si = 0;
			ei1 = 0;
		} else {
			si = firstV >> 5;
			ei1 = (firstV & 0x1F);
		}
		int ei2;
		int offsE;
		if (lastV < 0) {
			offsE = this.lastPage;
			ei2 = (this.pages[this.lastPage][0] & 0xFF) - 1;
		} else {
			offsE = lastV >> 5;
			ei2 = (lastV & 0x1F);
		}
		if (si > offsE || (si == offsE && ei1 > ei2)) {
			return 0;
		}
		return this.removeRange(si, ei1, offsE, ei2);
	}

	// Adds delta to the stored key of every entry from the given one to the end of the page.
	private static void shiftKeys(final byte[] page, int from, final int delta) {
		final int count = page[0] & 0xFF;
		// Entry 0 starts at 99 with no table slot, so it is handled first and the loop reads
		// starts from slot from-1 on.
		if (from == 0) {
			LeafPage.addToKey(page, 99, delta);
			from = 1;
			if (count == 1) {
				return;
			}
		}
		int ep = (from - 1) * 3 + 3;
		for (; from < count; ++from) {
			LeafPage.addToKey(page,
					99 + ((page[ep] & 0xFF) << 16 | (page[ep + 1] & 0xFF) << 8 | (page[ep + 2] & 0xFF)), delta);
			ep += 3;
		}
	}

	@Override
	public void adjustAt(final int offset, final int diff) {
		if (diff == 0) {
			return;
		}
		int si = offset >> 5;
		int ei = offset & 0x1F;
		if (si > this.lastPage) {
			return;
		}
		if (ei >= (this.pages[si][0] & 0xFF)) {
			if (++si > this.lastPage) {
				return;
			}
			ei = 0;
		}
		if (diff > 0) {
			this.adjustSizes(si, ei, diff);
		} else {
			this.adjustSizesDown(si, ei, diff);
		}
	}

	/**
	 * Positive shift from entry ei of page pi. A key k on base B moves to B + k + diff: with low =
	 * diff mod 32 and carry = 32 - low, stored keys below carry gain low, while keys at or above
	 * carry lose carry and belong one page higher. Example: diff 5, base 64, stored 28 (key 92)
	 * becomes stored 1 on base 96 (key 97). The loop carries each page's overflowing tail (entries
	 * ei..count of page, data from start, target base) into the next page, merging it with that
	 * page's low keys when they share a page.
	 */
	private void adjustSizes(int pi, int ei, final int diff) {
		byte[] page = this.pages[pi];
		int count = page[0] & 0xFF;
		// A multiple of 32 only changes page ids: the page is split at ei when needed and every
		// later page's id grows by diff.
		if ((diff & 0x1F) == 0) {
			if (ei > 0) {
				final int split = entryEnd(page, ei);
				this.resizeLeaf(pi, ei, split);
				pi++;
				this.openSlot(pi);
				this.pages[pi] = this.copyLeaf(page, ei, count - ei, split, entryEnd(page, count) - split);
				this.setPageId(this.pages[pi], this.pageBase(page) + diff);
				pi++;
				if (pi > this.lastPage) {
					return;
				}
			}
			for (; pi <= this.lastPage; pi++) {
				final byte[] p = this.pages[pi];
				this.setPageId(p, this.pageBase(p) + diff);
			}
			return;
		}
		final int low = diff & 0x1F;
		final int carry = 32 - low;
		final int key = LeafPage.readKey(page, entryEnd(page, ei));
		int base;
		int start;
		// The shift starts mid-page: entries before ei keep their keys.
		if (ei > 0) {
			if (key < carry) {
				int split;
				if (ei + 1 == count) {
					split = count;
				} else {
					// split is the first entry whose stored key is at least carry; entries from it
					// on overflow.
					split = this.binarySearchInPage(carry, page, ei + 1, count - 1);
					if (split < 0) {
						split = -split - 1;
					}
				}
				if (split < count) {
					shiftKeys(page, split, -carry);
					// key + diff below 32 means entries ei..split stay on this page with keys
					// raised by diff, and only the tail from split is carried.
					if (key + diff < 32) {
						base = this.pageBase(page) + 32;
						start = entryEnd(page, split);
						this.resizeLeaf(pi, split, start);
						shiftKeys(this.pages[pi], ei, diff);
					} else {
						// Otherwise entries ei..split move to a new page at base + diff with keys
						// raised by low, and the tail after them is carried with target base + 32.
						base = this.pageBase(page);
						final int splitStart = entryEnd(page, ei);
						this.resizeLeaf(pi, ei, splitStart);
						pi++;
						final int len = entryEnd(page, split) - splitStart;
						this.openSlot(pi);
						final byte[] moved = this.copyLeaf(page, ei, split - ei, splitStart, len);
						this.pages[pi] = moved;
						this.setPageId(moved, base + diff);
						shiftKeys(moved, 0, low);
						start = splitStart + len;
						base += 32;
					}
				} else {
					// No entry overflows: base and start of -1 mark that nothing is carried;
					// entries from ei either stay with keys raised by diff or move to a new page
					// at base + diff with keys raised by low.
					base = -1;
					if (key + diff < 32) {
						shiftKeys(this.pages[pi], ei, diff);
						start = -1;
					} else {
						start = entryEnd(page, ei);
						this.resizeLeaf(pi, ei, start);
						pi++;
						this.openSlot(pi);
						final byte[] moved = this.copyLeaf(page, ei, count - ei, start, entryEnd(page, count) - start);
						this.pages[pi] = moved;
						this.setPageId(moved, this.pageBase(page) + diff);
						shiftKeys(moved, 0, low);
					}
				}
				ei = split;
			} else {
				// The key at ei is already at or above carry, so every entry from ei overflows and
				// is carried with keys lowered by carry.
				base = this.pageBase(page) + 32;
				start = entryEnd(page, ei);
				shiftKeys(page, ei, -carry);
				this.resizeLeaf(pi, ei, start);
			}
			pi++;
		} else {
			// The shift starts at entry 0: the page itself is split at carry.
			int split = this.searchKeyInPage(carry, page);
			if (split < 0) {
				split = -split - 1;
			}
			// Every key overflows: the page is removed from the array and carried whole.
			if (split == 0) {
				if (this.lastPage > pi) {
					System.arraycopy(this.pages, pi + 1, this.pages, pi, this.lastPage - pi);
				}
				--this.lastPage;
				start = 99;
				base = this.pageBase(page) + 32;
				shiftKeys(page, split, -carry);
			} else {
				if (split < count) {
					shiftKeys(page, split, -carry);
					base = this.pageBase(page);
					start = entryEnd(page, split);
					this.resizeLeaf(pi, split, start);
					if (key + diff < 32) {
						shiftKeys(this.pages[pi], 0, diff);
					} else {
						final byte[] kept = this.pages[pi];
						this.setPageId(kept, base + diff);
						shiftKeys(kept, 0, low);
					}
					base += 32;
				} else {
					base = -1;
					start = -1;
					if (key + diff < 32) {
						shiftKeys(page, 0, diff);
					} else {
						this.setPageId(page, this.pageBase(page) + diff);
						shiftKeys(page, 0, low);
					}
				}
				pi++;
				ei = split;
			}
		}
		// Each next page is split at carry: its head (stored keys below carry) gains low, and its
		// tail loses carry and becomes the new carried run.
		while (pi <= this.lastPage) {
			final byte[] next = this.pages[pi];
			final int nextBase = this.pageBase(next);
			int split = this.searchKeyInPage(carry, next);
			if (split < 0) {
				split = -split - 1;
			}
			// The next page has no head: the carried run, if any, takes next's slot with id base +
			// diff, then the whole next page becomes the carried run.
			if (split == 0) {
				shiftKeys(next, 0, -carry);
				if (ei < count) {
					if (ei > 0) {
						page = this.copyLeaf(page, ei, count - ei, start, entryEnd(page, count) - start);
					}
					this.pages[pi] = page;
					this.setPageId(page, base + diff);
					pi++;
				} else {
					if (pi == this.lastPage) {
						this.setPageId(next, nextBase + 32 + diff);
						return;
					}
					System.arraycopy(this.pages, pi + 1, this.pages, pi, this.lastPage - pi);
					--this.lastPage;
				}
				ei = 0;
				count = next[0] & 0xFF;
				page = next;
				start = 99;
				base = nextBase + 32;
				continue;
			}
			if (ei < count) {
				// Carried run and next's head land on the same page: they are merged, the head's
				// keys raised by low so they sort after the carried keys, which are all below low.
				if (base == nextBase) {
					final int splitStart = entryEnd(next, split);
					final byte[] merged = this.mergeLeaf(page, ei, count, start, -1, next, split, splitStart);
					this.pages[pi] = merged;
					this.setPageId(merged, nextBase + diff);
					shiftKeys(merged, count - ei, low);
					count = next[0] & 0xFF;
					if (split < count) {
						shiftKeys(next, split, -carry);
						page = next;
						start = splitStart;
						base = nextBase + 32;
					} else if (pi == this.lastPage) {
						return;
					}
					pi++;
					ei = split;
					continue;
				}
				// Different pages: the carried run gets a slot of its own in front of next.
				this.openSlot(pi);
				if (ei > 0) {
					page = this.copyLeaf(page, ei, count - ei, start, entryEnd(page, count) - start);
				}
				this.pages[pi] = page;
				this.setPageId(page, base + diff);
				pi++;
			}
			ei = split;
			count = next[0] & 0xFF;
			byte[] target;
			// next keeps its head as resizeLeaf cuts pages[pi] to split entries, while the tail,
			// keys already lowered by carry, is later copied out of next using the saved count as
			// the carried run.
			if (split < count) {
				shiftKeys(next, split, -carry);
				start = entryEnd(next, split);
				this.resizeLeaf(pi, split, start);
				target = this.pages[pi];
				base = nextBase + 32;
			} else {
				target = next;
			}
			// For diff over 32 the head's id also moves; for smaller diffs it stays on next's
			// base.
			if (diff > 32) {
				this.setPageId(target, nextBase + diff);
			}
			shiftKeys(target, 0, low);
			page = next;
			pi++;
		}
		// A run still carried after the last page gets a new final page.
		if (ei < count) {
			this.openSlot(pi);
			if (ei > 0) {
				page = this.copyLeaf(page, ei, count - ei, start, entryEnd(page, count) - start);
			}
			this.pages[this.lastPage] = page;
			this.setPageId(page, base + diff);
		}
	}

	/**
	 * Negative shift from entry ei of page pi, mirroring adjustSizes: with low = -diff mod 32 and
	 * rest = 32 - low, stored keys at or above low lose low, while keys below low gain rest and
	 * belong one page lower. Example: diff -5 on base 96: stored 7 (key 103) becomes stored 2 on
	 * base 96, and stored 2 (key 98) becomes stored 29 on base 64 (key 93). Pages whose moved
	 * entries share a base with what precedes them are merged.
	 */
	private void adjustSizesDown(int pi, int ei, final int diff) {
		byte[] page = this.pages[pi];
		int count = page[0] & 0xFF;
		// Multiple of 32: ids drop by |diff|, and a page that lands on its predecessor's base is
		// merged into it.
		if ((diff & 0x1F) == 0) {
			if (pi > 0) {
				final byte[] prevPage = this.pages[pi - 1];
				final int prevBase = this.pageBase(prevPage);
				final int base = this.pageBase(page);
				if (base + diff == prevBase) {
					this.pages[pi - 1] = this.mergeLeaf(prevPage, 0, prevPage[0] & 0xFF, 99, prevBase, page, count,
							entryEnd(page, count));
					if (pi == this.lastPage) {
						--this.lastPage;
						return;
					}
					System.arraycopy(this.pages, pi + 1, this.pages, pi, this.lastPage - pi);
					--this.lastPage;
				} else {
					this.setPageId(page, base + diff);
					pi++;
				}
			} else {
				this.setPageId(page, this.pageBase(page) + diff);
				pi++;
			}
			for (; pi <= this.lastPage; pi++) {
				final byte[] p = this.pages[pi];
				this.setPageId(p, this.pageBase(p) + diff);
			}
			return;
		}
		final int low = -diff & 0x1F;
		final int rest = 32 - low;
		int start = 99;
		int base;
		// Shift starting mid-page: the page leaves the array and is carried whole, after its keys
		// from ei are lowered by diff.
		if (ei > 0) {
			if (this.lastPage > pi) {
				System.arraycopy(this.pages, pi + 1, this.pages, pi, this.lastPage - pi);
			}
			--this.lastPage;
			shiftKeys(page, ei, diff);
			ei = 0;
			base = this.pageBase(page) + 32;
		} else if (pi > 0) {
			base = this.pageBase(page);
			final int firstKey = LeafPage.readKey(page, 99);
			// The first entry would land on the previous page's base: either the previous page is
			// carried instead, or this page is merged onto it with keys lowered by low.
			if (alignToPage(base + firstKey + diff) == this.pageBase(this.pages[pi - 1])) {
				if (firstKey < low) {
					pi--;
					page = this.pages[pi];
					count = page[0] & 0xFF;
					System.arraycopy(this.pages, pi + 1, this.pages, pi, this.lastPage - pi);
					--this.lastPage;
				} else {
					final byte[] prevPage = this.pages[pi - 1];
					final int prevCount = prevPage[0] & 0xFF;
					page = this.mergeLeaf(prevPage, 0, prevCount, 99, base + firstKey + diff, page, count,
							entryEnd(page, count));
					shiftKeys(page, prevCount, -low);
					if (pi == this.lastPage) {
						--this.lastPage;
						this.pages[this.lastPage] = page;
						return;
					}
					System.arraycopy(this.pages, pi + 1, this.pages, pi - 1, this.lastPage - pi);
					this.lastPage -= 2;
					pi--;
					count = page[0] & 0xFF;
					base += 32;
				}
			} else {
				count = 0;
			}
		} else {
			count = 0;
			base = -1;
		}
		// Each next page is split at low: its head (keys below low) gains rest and moves to the
		// lower id nextBase + diff, and its tail loses low and becomes the carried run with target
		// base nextBase + 32.
		while (pi <= this.lastPage) {
			final byte[] next = this.pages[pi];
			final int nextBase = this.pageBase(next);
			int split = this.searchKeyInPage(low, next);
			if (split < 0) {
				split = -split - 1;
			}
			if (split == 0) {
				shiftKeys(next, 0, -low);
				if (diff < -32) {
					this.setPageId(next, nextBase + 32 + diff);
				}
				if (ei < count) {
					if (ei > 0) {
						page = this.copyLeaf(page, ei, count - ei, start, entryEnd(page, count) - start);
						this.setPageId(page, base + diff);
					}
					this.pages[pi] = page;
					pi++;
				} else {
					if (pi == this.lastPage) {
						return;
					}
					System.arraycopy(this.pages, pi + 1, this.pages, pi, this.lastPage - pi);
					--this.lastPage;
				}
				ei = 0;
				count = next[0] & 0xFF;
				page = next;
				start = 99;
				base = nextBase + 32;
				continue;
			}
			if (ei < count) {
				// The carried run shares next's base: next's head is appended after it with keys
				// raised by rest, which sorts them after the carried keys.
				if (base == nextBase) {
					final int splitStart = entryEnd(next, split);
					page = this.mergeLeaf(page, ei, count, start, base + diff, next, split, splitStart);
					this.pages[pi] = page;
					shiftKeys(page, count - ei, rest);
					count = next[0] & 0xFF;
					if (split < count) {
						shiftKeys(next, split, -low);
						page = next;
						start = splitStart;
						base = nextBase + 32;
					} else if (pi == this.lastPage) {
						return;
					}
					pi++;
					ei = split;
					continue;
				}
				this.openSlot(pi);
				if (ei > 0) {
					page = this.copyLeaf(page, ei, count - ei, start, entryEnd(page, count) - start);
					this.setPageId(page, base + diff);
				}
				this.pages[pi] = page;
				pi++;
			}
			ei = split;
			count = next[0] & 0xFF;
			this.setPageId(next, nextBase + diff);
			if (split < count) {
				start = entryEnd(next, split);
				this.resizeLeaf(pi, split, start);
				shiftKeys(this.pages[pi], 0, rest);
				shiftKeys(next, split, -low);
				base = nextBase + 32;
			} else {
				shiftKeys(next, 0, rest);
			}
			page = next;
			pi++;
		}
		// A run still carried after the last page gets its own final slot.
		if (ei < count) {
			this.openSlot(pi);
			if (ei > 0) {
				page = this.copyLeaf(page, ei, count - ei, start, entryEnd(page, count) - start);
				this.setPageId(page, base + diff);
			}
			this.pages[this.lastPage] = page;
		}
	}

	/**
	 * Makes room at array slot si by raising lastPage and moving later pages up, growing the array
	 * by newCapacity() when full; slot si holds null or its old reference until the caller stores
	 * a page there.
	 */
	private void openSlot(int si) {
		++this.lastPage;
		if (this.lastPage == this.pages.length) {
			final byte[][] ni = new byte[this.lastPage + this.newCapacity()][];
			System.arraycopy(this.pages, 0, ni, 0, si);
			if (this.lastPage > si) {
				System.arraycopy(this.pages, si, ni, si + 1, this.lastPage - si);
			}
			this.pages = ni;
		} else if (this.lastPage > si) {
			System.arraycopy(this.pages, si, this.pages, si + 1, this.lastPage - si);
		}
	}

	/**
	 * Returns a page holding entries from..count of page (data starting at dataStart) followed by
	 * the first otherCount entries of other (data 99..otherEnd). page is extended in place only
	 * when from is 0 and its buffer is long enough; otherwise a new exact-size buffer is built,
	 * taking id base when base is at least 32 and id 0 otherwise, for the caller to set.
	 */
	private byte[] mergeLeaf(byte[] page, final int from, int count, final int dataStart, final int base,
			final byte[] other, final int otherCount, final int otherEnd) {
		final int end = entryEnd(page, count);
		final int len;
		if (from <= 0 && page.length >= end + otherEnd - 99) {
			len = end - dataStart;
		} else {
			len = end - dataStart;
			final byte[] newPage = new byte[len + otherEnd];
			count -= from;
			System.arraycopy(page, 3 + from * 3, newPage, 3, count * 3);
			System.arraycopy(page, dataStart, newPage, 99, len);
			newPage[0] = (byte) count;
			if (from > 0) {
				shiftEntries(newPage, 1, 99 - dataStart);
			}
			page = newPage;
			if (base >= 32) {
				setPageId(newPage, base);
			}
		}
		// other's table slots follow the kept ones and are shifted by len, since its data now
		// starts len bytes after 99.
		System.arraycopy(other, 3, page, 3 + count * 3, otherCount * 3);
		System.arraycopy(other, 99, page, 99 + len, otherEnd - 99);
		page[0] = (byte) (count + otherCount);
		shiftEntries(page, count + 1, len);
		return page;
	}

	/**
	 * New buffer with count entries of page starting at entry from, data copied without slack and
	 * boundaries rebased by 99 - dataStart; the id bytes stay 0 for the caller to set.
	 */
	private byte[] copyLeaf(final byte[] page, final int from, final int count, final int dataStart,
			final int length) {
		final byte[] newPage = new byte[99 + length];
		newPage[0] = (byte) count;
		System.arraycopy(page, 3 + from * 3, newPage, 3, count * 3);
		System.arraycopy(page, dataStart, newPage, 99, length);
		shiftEntries(newPage, 1, 99 - dataStart);
		return newPage;
	}

	/**
	 * Cuts page pi to its first count entries ending at end; when under half the buffer is in use
	 * it is replaced by one of end plus slackFor bytes, else only the count changes. Example: end
	 * 300 in a 1000-byte buffer is reallocated, end 600 is not.
	 */
	private void resizeLeaf(final int pi, final int count, final int end) {
		final byte[] page = this.pages[pi];
		if (end << 1 < page.length) {
			final byte[] newPage = new byte[end + this.slackFor(count, end - 99)];
			System.arraycopy(page, 0, newPage, 0, end);
			newPage[0] = (byte) count;
			this.pages[pi] = newPage;
		} else {
			page[0] = (byte) count;
		}
	}

	@Override
	public void reset(final int capacity) {
		if (capacity > 0) {
			this.pages = new byte[Math.max((capacity >> 5) + 1, 10)][];
		}
		this.lastPage = -1;
		this.totalCount = 0;
	}

	/**
	 * Trims unused page-array slots. neededSpace below -1 is a percentage of the array length (-11
	 * means 10%), -1 means newCapacity(); if free slots do not exceed it or the target
	 * desiredCapacity (negative meaning newCapacity()), nothing changes and false is returned.
	 * Example: 100 slots, lastPage 19, reserve(-11, 20) needs 10, has 80 free, and shrinks the
	 * array to 40.
	 */
	public boolean reserve(int neededSpace, final int desiredCapacity) {
		if (neededSpace < -1) {
			neededSpace = (int) (this.pages.length / 100.0f * (-neededSpace - 1));
		} else if (neededSpace == -1) {
			neededSpace = this.newCapacity();
		}
		if (this.pages.length - this.lastPage - 1 <= neededSpace) {
			return false;
		}
		int newCapacity = desiredCapacity;
		if (newCapacity < 0) {
			newCapacity = this.newCapacity();
		}
		if (this.pages.length - this.lastPage - 1 <= newCapacity) {
			return false;
		}
		final byte[][] np = new byte[this.lastPage + 1 + newCapacity][];
		System.arraycopy(this.pages, 0, np, 0, this.lastPage + 1);
		this.pages = np;
		return true;
	}

	@Override
	public void compact(final int reservedPercent, final int reservedSpace, int keptSpace, final int reservedOnNew) {
		int dynamicSlack = 0;
		float factor = 0.0f;
		// keptSpace above 0 is the tolerated slack, -1 means entrySize, and below -1 switches to a
		// ratio factor 1 + (keptSpace + 1) / 100, so -21 repacks from the first entry using under
		// 80% of its slot; 0 tolerates no slack.
		if (keptSpace > 0) {
			keptSpace = LeafPage.alignSize(keptSpace);
		} else if (keptSpace == -1) {
			keptSpace = this.entrySize;
		} else if (keptSpace < -1) {
			dynamicSlack = 1;
			factor = 1.0f + (keptSpace + 1) / 100.0f;
		}
		int slackToAlloc = reservedOnNew;
		if (slackToAlloc < 0) {
			slackToAlloc = this.entrySize;
		} else {
			slackToAlloc = LeafPage.alignSize(slackToAlloc);
		}
		// With a fixed limit, the slack left per entry never exceeds that limit.
		if (dynamicSlack == 0) {
			slackToAlloc = Math.min(slackToAlloc, keptSpace);
		}
		for (int pi = 0; pi <= this.lastPage; ++pi) {
			final byte[] page = this.pages[pi];
			final int ei = page[0] & 0xFF;
			boolean mustCopy = false;
			int start = 99;
			int destination = 0;
			for (int i = 0; i < ei; ++i) {
				final int entryStart = start;
				// Old boundaries are read one slot ahead of the slot rewritten below, so each read
				// still sees the original layout.
				start = entryEnd(page, i + 1);
				final int s = LeafPage.dataEnd(page, entryStart, start) - entryStart;
				if (mustCopy) {
					System.arraycopy(page, entryStart, page, destination, s);
					setEntryEnd(page, i, destination);
					destination += s + slackToAlloc;
				} else if (dynamicSlack != 0) {
					if (s < (int) ((start - entryStart) * factor)) {
						destination = entryStart + s + slackToAlloc;
						mustCopy = true;
					}
				} else if (start - entryStart - s > keptSpace) {
					destination = entryStart + s + slackToAlloc;
					mustCopy = true;
				}
			}
			if (mustCopy) {
				setEntryEnd(page, ei, destination);
				final byte[] newPage = new byte[destination];
				System.arraycopy(page, 0, newPage, 0, destination);
				this.pages[pi] = newPage;
			}
		}
		this.reserve(reservedPercent, reservedSpace);
	}

	@Override
	public PageFactory createFactory(final SheetData on, final RowCollection rows, final int pageSize) {
		switch (pageSize) {
		case 16:
		case 17:
		case 19: {
			return new BlockNode(on, rows, pageSize);
		}
		default: {
			return new DefaultRowCache(on, rows);
		}
		}
	}

	/**
	 * Steps over packed positions backward, from lastIndex down to firstIndex, then returns a
	 * negative end marker.
	 */
	private class AscendingCursor extends CellContext {
		private int firstPage;
		private int firstEntry;
		private int curPage;
		private int curEntry;

		AscendingCursor(final PagedSortedList list, final int firstValue, final int firstIndex, final int lastValue,
				final int lastIndex) {
			super(list, firstValue, firstIndex, lastValue, lastIndex);
			if (firstIndex > -1) {
				this.firstPage = firstIndex >> 5;
				this.firstEntry = firstIndex & 0x1F;
			} else {
				this.firstPage = 0;
			}
			this.init();
		}

		@Override
		public void init() {
			// Places the cursor one entry past lastIndex so the first next() returns lastIndex; a
			// negative lastIndex leaves nothing to return.
			if (this.lastIndex > -1) {
				this.curPage = this.lastIndex >> 5;
				this.curEntry = (this.lastIndex & 0x1F) + 1;
			} else {
				this.curPage = -1;
			}
		}

		@Override
		public int next() {
			// Stepping below entry 0 moves to the last entry of the previous page.
			if (this.curPage > this.firstPage) {
				--this.curEntry;
				if (this.curEntry < 0) {
					--this.curPage;
					this.curEntry = (((PagedSortedList) this.owner).pages[this.curPage][0] & 0xFF) - 1;
				}
				return this.curPage << 5 | this.curEntry;
			}
			if (this.curPage == this.firstPage && this.curEntry > this.firstEntry) {
				--this.curEntry;
				return this.curPage << 5 | this.curEntry;
			}
			// Exhausted: a negative firstIndex is returned as is, else -firstIndex - 1.
			return (this.firstIndex < 0) ? this.firstIndex : (-this.firstIndex - 1);
		}

		@Override
		public void seek(final int value) {
			if (value < this.firstValue) {
				this.curPage = this.firstPage;
				this.curEntry = this.firstEntry;
			} else if (value == this.firstValue) {
				this.curPage = this.firstPage;
				this.curEntry = this.firstEntry + 1;
			} else if (this.lastValue > -1 && value > this.lastValue) {
				this.init();
			} else {
				final int pos = this.owner.searchRange(value, this.firstIndex, this.lastIndex);
				if (pos < 0) {
					final int insertAt = -pos - 1;
					this.curPage = insertAt >> 5;
					this.curEntry = insertAt & 0x1F;
				} else {
					this.curPage = pos >> 5;
					this.curEntry = (pos & 0x1F) + 1;
				}
			}
		}

		@Override
		public void setBounds(final int prev, final int next) {
			super.setBounds(prev, next);
			this.firstPage = this.firstIndex >> 5;
			this.firstEntry = this.firstIndex & 0x1F;
		}

		@Override
		protected void setIndex(int index) {
			if (index < 0) {
				index = -index - 1;
			}
			this.curPage = index >> 5;
			this.curEntry = index & 0x1F;
		}
	}

	/**
	 * Steps over packed positions forward, from firstIndex up to lastIndex; afterwards next()
	 * returns lastIndex if negative, else -lastIndex - 2.
	 */
	private class DescendingCursor extends CellContext {
		private int endPage;
		private int endEntry;
		private int curPage;
		private int curEntry;

		DescendingCursor(final PagedSortedList list, final int firstValue, final int firstIndex, final int lastValue,
				final int lastIndex) {
			super(list, firstValue, firstIndex, lastValue, lastIndex);
			if (lastIndex > -1) {
				this.endPage = lastIndex >> 5;
				this.endEntry = lastIndex & 0x1F;
			} else {
				this.endPage = -1;
			}
			this.init();
		}

		@Override
		public void init() {
			if (this.firstIndex > -1) {
				this.curPage = this.firstIndex >> 5;
				this.curEntry = (this.firstIndex & 0x1F) - 1;
			} else {
				this.curPage = 0;
			}
		}

		@Override
		public int next() {
			// Past a page's last entry the cursor moves to entry 0 of the next page.
			if (this.curPage < this.endPage) {
				++this.curEntry;
				if (this.curEntry >= (((PagedSortedList) this.owner).pages[this.curPage][0] & 0xFF)) {
					++this.curPage;
					this.curEntry = 0;
				}
				return this.curPage << 5 | this.curEntry;
			}
			if (this.curPage == this.endPage && this.curEntry < this.endEntry) {
				++this.curEntry;
				return this.curPage << 5 | this.curEntry;
			}
			return (this.lastIndex < 0) ? this.lastIndex : (-this.lastIndex - 2);
		}

		@Override
		public void seek(final int value) {
			if (value <= this.firstValue) {
				this.init();
			} else if (value == this.lastValue) {
				this.curPage = this.endPage;
				this.curEntry = this.endEntry - 1;
			} else if (this.lastValue > -1 && value > this.lastValue) {
				this.curPage = this.endPage;
				this.curEntry = this.endEntry;
			} else {
				int pos = this.owner.searchRange(value, this.firstIndex, this.lastIndex);
				if (pos < 0) {
					pos = -pos - 1;
				}
				this.curPage = pos >> 5;
				this.curEntry = (pos & 0x1F) - 1;
			}
		}

		@Override
		public void setBounds(final int prev, final int next) {
			super.setBounds(prev, next);
			if (this.lastIndex > -1) {
				this.endPage = this.lastIndex >> 5;
				this.endEntry = this.lastIndex & 0x1F;
			} else {
				this.endPage = -1;
			}
		}

		@Override
		protected void setIndex(int index) {
			if (index < 0) {
				index = -index - 2;
			}
			this.curPage = index >> 5;
			this.curEntry = index & 0x1F;
		}
	}
}
