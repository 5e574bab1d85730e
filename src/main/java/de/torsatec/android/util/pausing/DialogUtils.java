/*
 * Builds AlertDialogs whose message sits in a scrollable layout and is rendered from HTML, and
 * shows them only while the activity is not finishing. createBuilder picks a themed context on
 * versions before Honeycomb via ThemeSwitcher. The other builders layer a message view, a title
 * and buttons on top of it. DialogHolder.replaceDialog does the showing for the neutral dialog.
 */
package de.torsatec.android.util.pausing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.torsatec.android.util.IdResources;
import de.torsatec.android.util.LayoutResources;

public class DialogUtils
  {
    public static AlertDialog.Builder createBuilder(Context ctx)
      {
        AlertDialog.Builder builder = null;

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
          {
            // Before Honeycomb, the theme from ThemeSwitcher is applied by wrapping the context.
            builder = createBuilderWithTheme(ctx, ThemeSwitcher.getThemeId(ctx));
          }
        else
          {
            builder = new AlertDialog.Builder(ctx);
          }


        return builder;
      }

    public static AlertDialog.Builder createBuilderWithTheme( Context ctx, int styleId)
      {
        ContextThemeWrapper wrapper = ThemeSwitcher.createThemedContext(ctx, styleId);

        AlertDialog.Builder builder = null;

        // Falls back to the unthemed context when no wrapper could be created.
        if(wrapper != null)
          {
            builder = new AlertDialog.Builder(wrapper);
          }
        else
          {
            builder = new AlertDialog.Builder(ctx);
          }

        return builder;
      }

    public static AlertDialog.Builder createBuilderFromResources(Context ctx, int msgId, int titleId)
      {
        // getString throws Resources.NotFoundException for an unknown id.
        String msg = ctx.getString(msgId);
        String title = ctx.getString(titleId);

        return createScrollableBuilder(ctx, msg, title);

      }

    public static AlertDialog.Builder createScrollableBuilder(Context ctx, String msg, String title )
      {

        AlertDialog.Builder builder = createBuilder(ctx);

        LayoutInflater factory = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is always set as the dialog view, even with an empty message.
        View alertDialogView = factory.inflate(LayoutResources.apputils_scrollable_dialog_layout, null);

        builder.setView(alertDialogView);

        // The message is parsed as HTML, so tags such as <b> are rendered and stray '<' or '&'
        // characters may be read as markup.
        Spanned content = Html.fromHtml(msg != null ? msg : "");

        if(!TextUtils.isEmpty(msg))
          {
            TextView contentTextView= (TextView)alertDialogView.findViewById(IdResources.apputils_scrollable_dialog_text);
            // setPadding takes pixels, so this spacing does not scale with screen density.
            contentTextView.setPadding(10, 5, 10, 5);
            contentTextView.setText(content);
          }

        // An empty or null title leaves the dialog without one.
        if(!TextUtils.isEmpty(title))
          {
            builder.setTitle(title);
          }

        return builder;
      }

    public static AlertDialog createNeutralDialog(Activity activity, String msg, String title, String btn)
      {
        AlertDialog.Builder builder = createScrollableBuilder(activity, msg, title);
        builder.setNeutralButton(btn, new NeutralClickListener());

        return builder.create();
      }
    
    public static void showDialogSafely(Activity ctx, int dialogId) 
      {
        if(!ctx.isFinishing())
          {
            ctx.showDialog(dialogId);
          }
      }
    
    public static void showNeutralDialog(Activity activity, String msg, String title, String btn)
      {
        AlertDialog dialog =  createNeutralDialog(activity, msg, title, btn);

        // The dialog is built even when the activity is finishing, but it is only shown while the
        // activity is not.
        if(!activity.isFinishing())
          {
            DialogHolder.replaceDialog(dialog);

          }
      }
  }
