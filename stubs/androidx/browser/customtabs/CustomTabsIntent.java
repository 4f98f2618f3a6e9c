// Stands in for androidx.browser's CustomTabsIntent: the URL opens in whatever app takes ACTION_VIEW.
package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CustomTabsIntent {
    /**
     * The intent carries none of the Custom Tabs extras the library's builder adds, such as the
     * session extra, so any viewer receives a plain view request.
     */
    public final Intent intent = new Intent(Intent.ACTION_VIEW);

    public static class Builder {
        public CustomTabsIntent build() {
            return new CustomTabsIntent();
        }
    }

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }
}
