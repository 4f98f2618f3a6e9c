// Stands in for media3's Mp3Extractor.Seeker: a SeekMap that also maps a byte position to its time.
package mp3.seek;

import extractor.SeekMap;

interface Seeker extends SeekMap {
    long getTimeUsForPosition(long position);

    long getDataEndPosition();
}
