/*
 * Tests whether a touch falls inside or outside a view's visible area, comparing event coordinates
 * with that area moved into window coordinates.
 */
package de.torsatec.android.util.pausing;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ViewTouchHelper
  {
    public static boolean isTouchOutside(MotionEvent ev, View v)
      {
        return checkTouch(ev,v,false);
      }
    
    public static boolean checkTouch(MotionEvent ev, View v, boolean checkInside)
      {
        Rect popupRect = new Rect();
        
        // The local visible rect starts at the view's own origin; adding the window location below
        // shifts it to window coordinates.
        v.getLocalVisibleRect(popupRect); 
          
        int[] i = new int[2];
        
        v.getLocationInWindow(i);
        
        popupRect.left = popupRect.left + i[0];
        popupRect.top = popupRect.top + i[1];
        popupRect.right = popupRect.right + i[0];
        popupRect.bottom = popupRect.bottom + i[1];
        
        // check whether the motion event lies within the view's visible rect
        int x = (int) ev.getX();
        // Precondition: the event's x and y must also be window-relative, as when received at the
        // window's root view. Coordinates are truncated to ints.
        int y = (int) ev.getY();
        
        // Rect.contains counts the left and top edges as inside and the right and bottom edges as
        // outside.
        boolean inside = popupRect.contains(x,y);
        
        if(Log.isLoggable("TH", Log.VERBOSE))
          {
            Log.v("TH","dispatchTouchEvent - ");
            Log.v("TH","dispatchedTouchEvent - touch " +(!inside? "not " : "") + "inside view");
            Log.v("TH","dispatchedTouchEvent - rect:"+popupRect);
            Log.v("TH","dispatchedTouchEvent - coord : "+i[0]+", "+i[1]);
            Log.v("TH","dispatchedTouchEvent - touch : "+ev.getX()+", "+ev.getY());
            
          }
        
        // With checkInside true this returns whether the touch is inside; otherwise it returns
        // whether it is outside.
        return checkInside ? inside : !inside;
      }
    
  }
