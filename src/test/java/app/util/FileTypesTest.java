/*
 * Checks the extension rules in FileTypes and the status folder StatusFileUtils picks for each
 * source name. Extensions are matched on the last part of the name in any letter case. A folder
 * whose name looks like a video does not make the files inside it videos.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileTypesTest {
    @Test
    public void extensionsTellImageVideoAndAudioApartIgnoringCase() {
        assertTrue(FileTypes.isImageFile(new File("/s/.Statuses/A.JPG")));
        assertTrue(FileTypes.isVideoPath("/tree/primary:x/document/primary:x/b.mp4"));
        assertTrue(FileTypes.isAudio(new File("voice.opus")));
        assertFalse(FileTypes.isImage("clip.mp4"));
        // The extension is taken from the file's own name, readme, not from its folder.
        assertFalse(FileTypes.isVideoFile(new File("dir.mp4/readme")));
        // Audio counts as a status file, while the dot-file .nomedia does not.
        assertTrue(FileTypes.isStatusFile(new File("c.mp3")));
        assertFalse(FileTypes.isStatusFile(new File(".nomedia")));
        // The optional third tab is the audio one.
        assertTrue(FileTypes.isSupportedFile(new File("v.m4a")));
        assertFalse(FileTypes.isMediaFile(new File("p.png")));
        // Robolectric runs API 35: other apps' folders need a grant.
        assertTrue(FileTypes.isScopedStorage());
    }

    @Test
    public void eachSourceHasItsStatusFolder() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(root + "/WhatsApp/Media/.Statuses/", StatusFileUtils.getWhatsAppStatusPath("WhatsApp"));
        assertEquals(root + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/",
                StatusFileUtils.getWhatsAppStatusPath("wa Business"));
        assertEquals(root + "/GBWhatsApp/Media/.Statuses/", StatusFileUtils.getWhatsAppStatusPath("GB WhatsApp"));
        // This source gets a fixed storage path instead of one under the external storage root.
        assertEquals("/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/",
                StatusFileUtils.getWhatsAppStatusPath("Dual whatsapp"));
        // No choice saved yet: the scoped-storage folder of the main app.
        assertEquals(root + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/", StatusFileUtils.getWhatsAppStatusPath(""));
    }
}
