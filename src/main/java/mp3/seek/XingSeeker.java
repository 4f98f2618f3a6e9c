/*
 * Maps between playback time and byte position in an MP3 stream using a Xing header frame. The
 * parse method reads the header flags, frame count, optional data size and 100-entry table, and
 * builds a seeker; without the size and table it can report duration but not seek. Both mapping
 * directions interpolate linearly between table entries, treating each entry as a fraction of
 * dataSize in 256ths at one percent of duration.
 */
package mp3.seek;

import media.Assertions;
import media.ParsableData;
import media.Util;
import media.Log;

import audio.AudioStream;

import extractor.SeekMap;
import extractor.SeekPoint;

final class XingSeeker implements Seeker {

  public static XingSeeker parse(
      long inputLength,
      long position,
      AudioStream.StreamFormat streamFormat,
      ParsableData xingFrame) {
    int samplesPerFrame = streamFormat.samplesPerFrame;
    int sampleRate = streamFormat.sampleRate;

    int flags = xingFrame.readInt();
    // Without the frame-count flag no duration can be derived, so no seeker is returned.
    if ((flags & 0x01) != 0x01) {
      return null;
    }
    int frameCount = xingFrame.readUnsignedIntToInt();
    if (frameCount == 0) {
      return null;
    }
    // Duration is frames times samples per frame over sample rate: 1000 frames of 1152 samples at
    // 44100 Hz give about 26.12 seconds.
    long durationUs = Util.scaleLargeTimestamp(frameCount, 1000000L * samplesPerFrame, sampleRate);
    // Both the size and table flags must be set before those fields are read; otherwise the seeker
    // is built without a table.
    if ((flags & (0x02 | 0x04)) != (0x02 | 0x04)) {
      return new XingSeeker(position, streamFormat.frameSize, durationUs);
    }
    long dataSize = xingFrame.readUnsignedInt();
    // 100-entry table of contents mapping percent of duration to position (0-255)
    long[] tableOfContents = new long[100];
    for (int i = 0; i < 100; i++) {
      tableOfContents[i] = xingFrame.readUnsignedByte();
    }

    // A mismatch with the known input length is only logged; -1 means the length is unknown.
    if (inputLength != -1 && inputLength != position + dataSize) {
      Log.i(
          "XingSeeker",
          "XING data size mismatch: " + inputLength + ", " + (position + dataSize));
    }
    return new XingSeeker(position, streamFormat.frameSize, durationUs, dataSize, tableOfContents);
  }

  private final long dataStartPosition;
  private final int xingFrameSize;
  private final long durationUs;

  private final long[] seekTable;

  private final long dataSize;
  private final long dataEndPosition;

  private XingSeeker(
      long dataStartPosition, int xingFrameSize, long durationUs) {
    this(dataStartPosition, xingFrameSize, durationUs, -1L, null);
  }

  private XingSeeker(
      long dataStartPosition,
      int xingFrameSize,
      long durationUs,
      long dataSize,
      long[] tableOfContents) {
    this.dataStartPosition = dataStartPosition;
    this.xingFrameSize = xingFrameSize;
    this.durationUs = durationUs;
    this.seekTable = tableOfContents;
    this.dataSize = dataSize;
    // -1 marks an unknown end position when no data size was read.
    dataEndPosition = dataSize != -1 ? (dataStartPosition + dataSize) : -1L;
  }

  @Override
  public long getDataEndPosition() {
    return dataEndPosition;
  }

  @Override
  public boolean isSeekable() {
    return seekTable != null;
  }

  @Override
  public long getTimeUsForPosition(long position) {
    long pos = position - dataStartPosition;
    // Positions inside the Xing frame itself, or any position when there is no table, map to time
    // zero.
    if (!isSeekable() || pos <= xingFrameSize) {
      return 0;
    }
    long[] tableOfContents = Assertions.checkStateNotNull(seekTable);
    // Converts the byte offset to the table's 0-256 scale: offset 500000 of dataSize 1000000 gives
    // 128.
    double fx = pos * 256.0 / dataSize;
    int previousIndex = Util.binarySearchFloor(
        tableOfContents, (long) fx, true, true);
    long previousTimeUs = getTimeUsForIndex(previousIndex);
    long previousPosition = tableOfContents[previousIndex];
    int nextIndex = previousIndex + 1;
    long nextTimeUs = getTimeUsForIndex(nextIndex);
    // Index 100 lies past the table, so the end of the data at 256 is used as its position.
    long nextPosition = nextIndex == 100 ? 256 : tableOfContents[nextIndex];
    double previousFx = previousPosition;
    double nextFx = nextPosition;
    // Equal neighbouring entries would divide by zero, so the previous entry's time is returned.
    double interpolatedFx =
        previousFx == nextFx
            ? 0
            : (fx - previousFx) / (nextFx - previousFx);
    return previousTimeUs + Math.round(interpolatedFx * (nextTimeUs - previousTimeUs));
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    if (!isSeekable()) {
      return new SeekMap.SeekPoints(new SeekPoint(0, dataStartPosition + xingFrameSize));
    }
    // After clamping, time becomes a percent of duration, whose integer part picks the table entry
    // and whose fraction interpolates toward the next.
    timeUs = Util.constrainValue(timeUs, 0, durationUs);
    double percent = (timeUs * 100d) / durationUs;
    double offsetPercent;
    if (percent <= 0) {
      offsetPercent = 0;
    } else if (percent >= 100) {
      offsetPercent = 256;
    } else {
      int prevPointIndex = (int) percent;
      long[] tableOfContents = Assertions.checkStateNotNull(seekTable);
      double prevPointOffsetPercent = tableOfContents[prevPointIndex];
      // The entry after index 99 is taken as 256, the end of the data.
      double nextPointOffsetPercent = (prevPointIndex == 99) ? 256 : tableOfContents[prevPointIndex + 1];
      offsetPercent =
          prevPointOffsetPercent + (percent - prevPointIndex)
              * (nextPointOffsetPercent - prevPointOffsetPercent);
    }
    // Example: percent 50.5 with entries 120 and 124 gives 122, so 122/256 of 1000000 rounds to
    // 476563; the clamp keeps the offset past the Xing frame and before the last byte.
    long positionOffset = Util.constrainValue(
        Math.round((offsetPercent / 256d) * dataSize), xingFrameSize, dataSize - 1);
    return new SeekMap.SeekPoints(new SeekPoint(timeUs, dataStartPosition + positionOffset));
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  private long getTimeUsForIndex(int index) {
    // Index 100 yields the full duration, the end point for interpolation after the last entry.
    return ((durationUs * index) / 100);
  }
}
