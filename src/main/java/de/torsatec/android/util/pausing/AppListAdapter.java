/*
 * Finds installed apps through PackageManager and shows them in a list with icon, label and
 * package name. queryLauncherApps resolves every launcher activity, wraps each in an AppInfoItem
 * and sorts the result with LabelComparator. The lookups for a single package or intent produce
 * items without a ResolveInfo. getView handles both kinds: it prefers the activity's icon and
 * falls back to the application icon. The adapter's changes act on the one list shared with
 * ArrayAdapter, and each change triggers notifyDataSetChanged.
 */
package de.torsatec.android.util.pausing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.torsatec.android.util.DrawableResources;
import de.torsatec.android.util.IdResources;
import de.torsatec.android.util.LayoutResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps its own item list, the same list that was passed in. The add, remove, insert, clear and
 * sort overrides work on that list directly and tell the list view of the change.
 */
public class AppListAdapter extends ArrayAdapter
  {

    /**
     * Zero requests no extra PackageInfo sections; every getPackageInfo call here uses it.
     */
    private static int packageFlags = 0;
    private List items = new ArrayList();
    private final LayoutInflater inflater;
    private final static int itemLayout = LayoutResources.packagelist_adapter_item_layout;
    /**
     * Launcher icon size measured in the constructor, used as the largest size a row icon is shown
     * at.
     */
    Size iconSize;
    private final Context context;

    public AppListAdapter(Context context, List items)
      {
        super(context, itemLayout, items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        Resources res = context.getResources();


        // Measures the app's own launcher drawable once, so every row shares this reference size.
        int iconRsrcId = DrawableResources.ic_launcher;
        Drawable d = res.getDrawable(iconRsrcId);
        int iconHeight = d.getIntrinsicHeight();
        int iconWidth = d.getIntrinsicWidth();
        iconSize = new Size();
        iconSize.width = iconWidth;
        iconSize.height = iconHeight;

      }

    public static boolean isSystemApp(PackageInfo pInfo)
      {
        // FLAG_SYSTEM is bit value 1, so this equality holds exactly when that bit is set.
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
      }

    public static List getAppList(Context ctx)
      {
        // Always leaves system apps out.
        return queryLauncherApps( ctx, true);
      }
    
    public static AppInfoItem getAppInfoForIntent(Context ctx, Intent i)
      {
        AppInfoItem info = null;
        
        try 
          {
            // resolveActivity returns null when nothing matches. The resulting
            // NullPointerException is caught below, so the method then returns null.
            ResolveInfo resInfo = ctx.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
            String packagename = resInfo.activityInfo.packageName; 
            // The item comes from the package alone, so resolveInfo stays null and the label is
            // the application label.
            info = getAppInfoForPackage(ctx, packagename);
          } 
        catch (Exception e) 
          {
            if(Log.isLoggable("AU", Log.VERBOSE))
              Log.v("AU", "getPInfo - ", e);
          }
        
        return info;
      }
    
    public static AppInfoItem getAppInfoForPackage(Context ctx, String packageName)
      {
        AppInfoItem info = null;
        PackageInfo packinfo = null;
        
        try
          {
            packinfo = ctx.getPackageManager().getPackageInfo(packageName, packageFlags);
          }
        catch (NameNotFoundException e)
          {
            if(Log.isLoggable("AU", Log.VERBOSE))
              Log.v("AU", "getPInfo - ", e);
          }
        
        // Null when the package is not installed.
        if(packinfo != null)
          {
            info = new AppInfoItem();
            info.packageInfo = packinfo;
            info.label = info.packageInfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
          }
        
        return info;
      }

    /**
     * Lists the apps that have a launcher activity and a valid package name,
     * optionally leaving out system apps. The list is sorted by label.
     * 
     * @param ctx
     * @param excludeSystemApps
     * 
     * 
     * @return List of shown apps, does not return null;
     */
    public static List queryLauncherApps(Context ctx, boolean excludeSystemApps)
      {
        List listados = new ArrayList();
        
        final PackageManager pm = ctx.getPackageManager();
        
        // searching for launcher intents (launcher apps)
        final Intent query = new Intent(Intent.ACTION_MAIN, null);
        query.addCategory(Intent.CATEGORY_LAUNCHER);
        
        // retrieving all launcher activities
        List<ResolveInfo> resolved = pm.queryIntentActivities(query, 0);
        
        // Each launcher activity gives its own item, so an app with two launcher activities
        // appears twice, each with its activity label.
        for (ResolveInfo res : resolved)
          {
            PackageInfo packinfo;

            String pname = res.activityInfo.packageName;
            boolean isSystemApp = false;
            
            if(!TextUtils.isEmpty(pname))
              {
                try
                  {
                    packinfo = ctx.getPackageManager().getPackageInfo(pname, packageFlags);

                    // Keeps system apps when excludeSystemApps is false.
                    isSystemApp = excludeSystemApps && (isSystemApp(packinfo) ? true : false);

                    if(!isSystemApp)
                      {
                        AppInfoItem info = new AppInfoItem();
                        info.packageInfo = packinfo;
                        info.resolveInfo = res;

                        // res is always assigned just above, so the activity label is the one used
                        // here.
                        if (info.resolveInfo != null)
                          {
                            info.label = info.resolveInfo.activityInfo.loadLabel(pm).toString();
                          }
                        else
                          {
                            info.label = info.packageInfo.applicationInfo.loadLabel(pm).toString();
                          }
                     
                        // A failure for one package skips only that entry; the loop goes on with
                        // the next.
                        listados.add(info);
                      }
                  }
                catch(Exception e)
                  {
                    if(Log.isLoggable("AU", Log.VERBOSE))
                      Log.v("AU","getPInfos - ",e);
                  }

              }
          }
        
        if(listados != null)
          {
            // Sorts by label after umlaut folding, ignoring case. The result is an empty list,
            // never null, when nothing matches.
            Collections.sort(listados, new LabelComparator());
          }
        
        return listados;

      }

    public void addItem(AppInfoItem item)
      {
        // Accepts duplicates; the same item can be added more than once.
        items.add(item);
        notifyDataSetChanged();
      }
    
    @Override
    public void add(Object object)
      {
        // Anything other than an AppInfoItem fails with ClassCastException.
        addItem((AppInfoItem)object);
      }
    
    
    @Override
    public void clear()
      {
        items.clear();
        notifyDataSetChanged();
      }

    public AppInfoItem getAppInfo(int position)
      {
        // Position must lie in 0..size-1, otherwise the list throws IndexOutOfBoundsException.
        return (AppInfoItem) items.get(position);
      }
    
    @Override
    public Object getItem(int position)
      {
        return getAppInfo(position);
      }
    
    public int indexOfItem(AppInfoItem item)
      {
        // AppInfoItem does not override equals, so this matches by identity and returns -1 for an
        // equal-looking but distinct item.
        return items.indexOf(item);
      }
    
    @Override
    public int getPosition(Object item)
      {
        return indexOfItem((AppInfoItem) item);
      }

    /**
     * Replaces the item at that position. The index must already exist.
     */
    public void setItemAt(AppInfoItem item, int position)
      {
        items.set(position, item);
        notifyDataSetChanged();
      }
    
    @Override
    public void insert(Object object, int index)
      {
        // Index may range from 0 to size; size appends.
        items.add(index, (AppInfoItem) object);
        notifyDataSetChanged();
      }
    
    public void removeItem(AppInfoItem item)
      {
        // Removes only the first occurrence and does nothing if the item is absent.
        items.remove(item);
        notifyDataSetChanged();
      }
    
    @Override
    public void remove(Object object)
      {
        removeItem((AppInfoItem) object);
      }
    
    @Override
    public void sort(Comparator comparator)
      {
        Collections.sort(items, comparator);
        notifyDataSetChanged();
      }

    public View getView(int position, View convertView, ViewGroup parent)
      {
        ViewHolder holder;

        // A new row is inflated only when there is no recycled view. Its TextViews are cached in a
        // ViewHolder kept as the view's tag, so recycled rows skip findViewById.
        if(convertView == null)
          {
            convertView = inflater.inflate(itemLayout, null);
            holder = new ViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(IdResources.name);
            holder.subtitleView = (TextView) convertView.findViewById(IdResources.description);
            convertView.setTag(holder);
          }
        else
          {
            holder = (ViewHolder) convertView.getTag();
          }


        AppInfoItem info = getAppInfo(position);
        Drawable iconDrawable = null;

        // Items from queryLauncherApps show the activity icon; items from the single-package
        // lookups have no resolveInfo and show the application icon.
        if (info.resolveInfo != null)
          {
            iconDrawable = info.resolveInfo.activityInfo.loadIcon(context.getPackageManager());
          }
        else
          {
            iconDrawable = info.packageInfo.applicationInfo.loadIcon(context.getPackageManager());
          }

        int iWidth = iconDrawable.getIntrinsicWidth();
        int iHeight = iconDrawable.getIntrinsicHeight();
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to the
        // intrinsic size first.
        iconDrawable.setBounds(0, 0, iWidth, iHeight);

        // Only oversized icons are changed. With a 48x48 launcher icon, a 96x96 app icon goes to
        // DrawableBounds.fitBounds with iconSize.width, while a 32x32 icon stays as it is.
        if(iconSize != null && (iWidth > iconSize.width || iHeight > iconSize.height))
          {
            iconDrawable = DrawableBounds.fitBounds(iconDrawable, iconSize.width, iconSize.width);
          }

        holder.titleView.setCompoundDrawables(iconDrawable, null, null, null);
        holder.titleView.setText(info.label);
        holder.subtitleView.setText(info.packageInfo.packageName);

        return convertView;
      }
  }
