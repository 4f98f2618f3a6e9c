// Stands in for media3's MpegAudioUtil: the frame header fields XingSeeker reads.
package audio;

public final class AudioStream {
    public static final class StreamFormat {
        public int samplesPerFrame;
        public int sampleRate;
        public int frameSize;
    }
}
