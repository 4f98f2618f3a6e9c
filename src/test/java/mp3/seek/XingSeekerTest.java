/*
 * Parses a hand-built Xing frame with XingSeeker and checks the duration and the mapping between
 * time and byte position, with and without the byte count and table of contents.
 */
package mp3.seek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import audio.AudioStream;
import extractor.SeekPoint;
import java.nio.ByteBuffer;
import media.ParsableData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XingSeekerTest {
    @Test
    public void mapsTimeAndPositionFromXingFrame() {
        AudioStream.StreamFormat format = new AudioStream.StreamFormat();
        format.samplesPerFrame = 1152;
        format.sampleRate = 44100;
        format.frameSize = 417;
        // flags (frames, bytes, table), 1000 frames, 100000 bytes, a table rising evenly to 256
        ByteBuffer frame = ByteBuffer.allocate(112).putInt(0x07).putInt(1000).putInt(100000);
        for (int i = 0; i < 100; i++) {
            frame.put((byte) (i * 256 / 100));
        }
        XingSeeker seeker = XingSeeker.parse(101000, 1000, format, new ParsableData(frame.array()));

        // 1000 frames of 1152 samples at 44100 Hz last 1152000 / 44100 = 26.1224489 s, truncated
        // to 26122448 microseconds.
        assertEquals(26122448, seeker.getDurationUs());
        assertTrue(seeker.isSeekable());
        // The start position 1000 plus the 100000 data bytes gives 101000.
        assertEquals(101000, seeker.getDataEndPosition());
        // 51000 is 50000 of the 100000 data bytes past position 1000; that is 128 of 256 in the
        // table, reached at entry 50, so half the duration: 13061224.
        assertEquals(13061224, seeker.getTimeUsForPosition(51000));
        SeekPoint half = seeker.getSeekPoints(13061224).first;
        assertEquals(13061224, half.timeUs);
        assertEquals(51000, half.position);

        // Without the byte count and table only the duration is known.
        XingSeeker durationOnly = XingSeeker.parse(-1, 1000, format, new ParsableData(ByteBuffer.allocate(8).putInt(0x01).putInt(1000).array()));
        assertFalse(durationOnly.isSeekable());
        assertEquals(26122448, durationOnly.getDurationUs());
        // The test expects the only seek point to be the start position plus the frame size: 1000
        // + 417 = 1417.
        assertEquals(1417, durationOnly.getSeekPoints(5000000).first.position);
    }
}
