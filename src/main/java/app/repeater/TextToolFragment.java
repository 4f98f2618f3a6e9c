/*
 * Mirrors a text field into three output views as the user types: the text reversed, the text with
 * characters swapped by mapLetters, and the swapped text reversed. onCreateView stores the binding
 * and onViewCreated reads it, so that order is required. onViewCreated makes a ClipboardHelper
 * from the activity, installs a TextWatcher that recomputes all three outputs on every change, and
 * wires seven image views to copy or share each output and to delete from or clear the input.
 */
package app.repeater;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvavex.statusdownloader.videodownloader.R;

import app.binding.ProfileBinding;
import checks.NullChecks;
import kotlin.text.StringsKt;
import app.stylish.ClipboardHelper;

public final class TextToolFragment extends Fragment {
   private ProfileBinding binding;
   private ClipboardHelper copyHandler;

   // Replaces each character found in the first string resource by the one at the same index in the second
   private final String mapLetters(String text) {
      // The second resource must have a character at every index the first can yield, or to.charAt
      // would go out of range.
      String from = this.getString(R.string.flip_from);
      NullChecks.checkExpression(from, "getString(...)");
      String to = this.getString(R.string.flip_to);
      NullChecks.checkExpression(to, "getString(...)");
      int length = text.length();
      String result = "";

      for(int i = 0; i < length; ++i) {
         char current = text.charAt(i);
         // Characters absent from the first resource pass through unchanged. A character listed
         // more than once there maps by its first occurrence.
         int index = StringsKt.indexOf(from, current, 0, false);
         if (index != -1) {
            current = to.charAt(index);
         }

         result = result + current;
      }

      // The mapped result is trimmed at both ends, so leading and trailing whitespace in the
      // output is dropped.
      return StringsKt.trim((CharSequence) result).toString();
   }

   /**
    * Each copy or share handler reads its output view's text at click time. This one copies
    * textView1, the reversed input.
    */
   private static final void copyReversed(TextToolFragment fragment, ProfileBinding views, View view) {
      ClipboardHelper handler = fragment.copyHandler;
      if (handler == null) {
         NullChecks.throwUninitialized("copyHandler");
         handler = null;
      }

      handler.copy(views.textView1.getText().toString());
   }

   /**
    * Copies textView2, which holds the reversed, mapped text.
    */
   private static final void copyReversedMapped(TextToolFragment fragment, ProfileBinding views, View view) {
      ClipboardHelper handler = fragment.copyHandler;
      if (handler == null) {
         NullChecks.throwUninitialized("copyHandler");
         handler = null;
      }

      handler.copy(views.textView2.getText().toString());
   }

   /**
    * Copies textView3, which holds the mapped text.
    */
   private static final void copyMapped(TextToolFragment fragment, ProfileBinding views, View view) {
      ClipboardHelper handler = fragment.copyHandler;
      if (handler == null) {
         NullChecks.throwUninitialized("copyHandler");
         handler = null;
      }

      handler.copy(views.textView3.getText().toString());
   }

   /**
    * The three share handlers mirror the copy handlers but call ClipboardHelper.share on the same
    * views.
    */
   private static final void shareReversed(TextToolFragment fragment, ProfileBinding views, View view) {
      ClipboardHelper handler = fragment.copyHandler;
      if (handler == null) {
         NullChecks.throwUninitialized("copyHandler");
         handler = null;
      }

      handler.share(views.textView1.getText().toString());
   }

   private static final void shareReversedMapped(TextToolFragment fragment, ProfileBinding views, View view) {
      ClipboardHelper handler = fragment.copyHandler;
      if (handler == null) {
         NullChecks.throwUninitialized("copyHandler");
         handler = null;
      }

      handler.share(views.textView2.getText().toString());
   }

   private static final void shareMapped(TextToolFragment fragment, ProfileBinding views, View view) {
      ClipboardHelper handler = fragment.copyHandler;
      if (handler == null) {
         NullChecks.throwUninitialized("copyHandler");
         handler = null;
      }

      handler.share(views.textView3.getText().toString());
   }

   /**
    * Removes only the last character, ignoring the cursor; an empty field is left alone.
    */
   private static final void deleteLastChar(ProfileBinding views, View view) {
      int len = views.editText.getText().length();
      if (len > 0) {
         views.editText.getText().delete(len - 1, len);
      }

   }

   /**
    * Empties the input, which fires the TextWatcher and clears all three outputs through it.
    * Returning false reports the long press as not consumed.
    */
   private static final boolean clearText(ProfileBinding views, View view) {
      views.editText.getText().clear();
      return false;
   }

   /**
    * StringBuilder.reverse keeps surrogate pairs in order, so "abc" becomes "cba" and a two-unit
    * character stays whole.
    */
   private final String reverseText(String text) {
      String reversed = (new StringBuilder(text)).reverse().toString();
      NullChecks.checkExpression(reversed, "toString(...)");
      return reversed;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      NullChecks.checkParameter(inflater, "inflater");
      ProfileBinding inflated = ProfileBinding.inflate(inflater, container, false);
      this.binding = inflated;
      if (inflated == null) {
         NullChecks.throwUninitialized("binding");
         inflated = null;
      }

      LinearLayout root = inflated.getRoot();
      NullChecks.checkExpression(root, "getRoot(...)");
      return root;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      NullChecks.checkParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      FragmentActivity activity = this.requireActivity();
      NullChecks.checkExpression(activity, "requireActivity(...)");
      // Built once per view creation from requireActivity; the click handlers reach it through
      // this field.
      this.copyHandler = new ClipboardHelper(activity);
      ProfileBinding current = this.binding;
      if (current == null) {
         NullChecks.throwUninitialized("binding");
         current = null;
      }

      ProfileBinding views = current;
      views.editText.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change recomputes all three outputs from the full text, and mapLetters runs
            // twice: once for textView3 and once inside textView2. textView2 is the reverse of the
            // trimmed mapped text, not a mapping of textView1.
            views.textView1.setText(TextToolFragment.this.reverseText(views.editText.getText().toString()));
            views.textView3.setText(TextToolFragment.this.mapLetters(views.editText.getText().toString()));
            TextView mirrored = views.textView2;
            TextToolFragment fragment = TextToolFragment.this;
            mirrored.setText(fragment.reverseText(fragment.mapLetters(views.editText.getText().toString())));
         }

         @Override
         public void afterTextChanged(Editable s) {
         }
      });
      TextToolFragment fragment = this;
      views.imageView1.setOnClickListener(clicked -> copyReversed(fragment, views, clicked));
      views.imageView2.setOnClickListener(clicked -> copyReversedMapped(fragment, views, clicked));
      views.imageView3.setOnClickListener(clicked -> copyMapped(fragment, views, clicked));
      views.imageView4.setOnClickListener(clicked -> shareReversed(fragment, views, clicked));
      views.imageView5.setOnClickListener(clicked -> shareReversedMapped(fragment, views, clicked));
      views.imageView6.setOnClickListener(clicked -> shareMapped(fragment, views, clicked));
      // imageView7 deletes the last character on click and clears the input on long press.
      views.imageView7.setOnClickListener(clicked -> deleteLastChar(views, clicked));
      views.imageView7.setOnLongClickListener(clicked -> clearText(views, clicked));
   }
}
