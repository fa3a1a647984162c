/*
 * Sends the user out of the app through intents: the store page, a share chooser, and two pages
 * whose addresses come from string resources.
 */
package miwi.damas.checkers.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import miwi.damas.checkers.R;

public class AppUtils {

  /**
   * Opens this app's store page.
   */
  public static void rateApp(Context context) {
    open(context, storeLink(context));
  }

  public static void share(Context context) {
    Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, storeLink(context)));
    // createChooser lets the user pick the sharing app each time; the shared text embeds the store
    // address.
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
  }

  public static void openFacebook(Context context) {
    open(context, context.getString(R.string.facebook_url));
  }

  public static void openPuzzle(Context context) {
    open(context, context.getString(R.string.puzzle_url));
  }

  private static String storeLink(Context context) {
    // store_url is a format string filled with this app's package name.
    return context.getString(R.string.store_url, context.getPackageName());
  }

  private static void open(Context context, String address) {
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    } catch (ActivityNotFoundException ignore) {
      // No app on the device opens the address.
    }
  }
}
