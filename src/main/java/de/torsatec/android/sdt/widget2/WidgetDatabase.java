package de.torsatec.android.sdt.widget2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import de.torsatec.android.sdt.event.EventWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>Datenkapsel für Texte und deren zugehörige Termine.</b><br />
 * <br />
 * Die Datenbank mit dem Namen 'sdt' enthält die Tabelle 'temp_sdt_widget_list'
 * und hat die Version 2.<br />
 * Die Tabelle besteht aus den Spalten 'text' (Typ = TEXT) und 'termin' (Typ =
 * BLOB).
 */
public class WidgetDatabase extends SQLiteOpenHelper {

	/**
	 * Tabelle der Widget-Liste.
	 */
	private static final String TYP_WIDGET_LIST = "temp_sdt_widget_list";

	/**
	 * Spalte Text.
	 */
	private static final String COL_TEXT = "text";

	/**
	 * Spalte Termin.
	 */
	private static final String COL_TERMIN = "termin";

	/**
	 * Konstruktor.
	 * 
	 * @param context
	 *            der aufrufende Kontext
	 */
	public WidgetDatabase(Context context) {
		// onUpgrade does nothing, so a change to the schema needs a new version number together
		// with upgrade code, or existing installations keep the old table.
		super(context, "sdt", null, 2);
	}

	/**
	 * Legt die Datenbanktabelle(n) an.
	 * 
	 * @param db
	 *            die Datenbank
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TYP_WIDGET_LIST + " (" + COL_TEXT + " TEXT, " + COL_TERMIN + " BLOB);");
	}

	/**
	 * Versionsupgrades werden nicht durchgeführt.
	 * 
	 * @param db
	 *            die Datenbank
	 * @param oldVersion
	 *            die alte Datenbankversion
	 * @param newVersion
	 *            die neue Datenbankversion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Liest die Texte aus der Tabelle.
	 * 
	 * @param context
	 *            der aufrufende Kontext
	 * @param limit
	 *            Höchstzahl der Texte, negativ für alle
	 */
	public static synchronized List loadTexts(Context context, int limit) {
		// All these methods are static synchronized, so within one process they run one at a time.
		// Each opens its own helper and closes it when done.
		SQLiteDatabase db = null;
		Cursor c = null;

		final List result = new ArrayList();

		try {
			db = new WidgetDatabase(context).getReadableDatabase();
			c = db.query(TYP_WIDGET_LIST, new String[] { COL_TEXT }, null, null, null, null, null);

			// The limit is checked only after a row has been added, so a limit of 0 still returns
			// one row. Any negative limit returns every row.
			if (c.moveToFirst()) {
				do
					result.add(c.getString(0));
				while (c.moveToNext() && (limit <= -1 || result.size() < limit));
			}
		} catch (Exception ex) {
			if (Log.isLoggable("WSDTSH", Log.ERROR)) {
				Log.e("WSDTSH", "select - Fehler beim Zugriff auf die Datenbank!", ex);
			}
		} finally {
			try {
				if (c != null) {
					c.close();
				}
			} catch (Exception e) {
				if (Log.isLoggable("WSDTSH", Log.ERROR)) {
					Log.e("WSDTSH", "select - Fehler beim Schliessen des Cursors!", e);
				}
			}
			try {
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
				if (Log.isLoggable("WSDTSH", Log.ERROR)) {
					Log.e("WSDTSH", "select - Fehler beim Schliessen der Datenbank!", e);
				}
			}
		}
		return result;
	}

	/**
	 * Liest die Texte aus der Tabelle mit den verbundenen Terminen.
	 * 
	 * @param context
	 *            der aufrufende Kontext
	 * @param limit
	 *            Höchstzahl der Einträge, negativ für alle
	 */
	public static synchronized Map loadTerminMap(Context context, int limit) {
		SQLiteDatabase db = null;
		Cursor c = null;

		// A LinkedHashMap keeps row order. A text that appears twice keeps its first position, but
		// the later row's value replaces the earlier one and does not count toward the limit.
		final Map result = new LinkedHashMap();

		try {
			db = new WidgetDatabase(context).getReadableDatabase();
			c = db.query(TYP_WIDGET_LIST, new String[] { COL_TEXT, COL_TERMIN }, null, null, null, null, null);

			if (c.moveToFirst()) {
				int index = 0;
				do {
					final String text = c.getString(0);

					EventWrapper termin = null;

					// A row whose BLOB cannot be read still appears in the map, mapped to null.
					try {
						final byte[] blob = c.getBlob(1);
						if (blob != null) {
							ObjectInputStream oi = new ObjectInputStream(new ByteArrayInputStream(blob));
							termin = (EventWrapper) oi.readObject();
						}
					} catch (Exception e) {
						if (Log.isLoggable("WSDTSH", Log.ERROR)) {
							Log.e("WSDTSH", "selectTermin - Kein BLOB bei Index " + index + "!", e);
						}
					}

					result.put(text, termin);

					index++;
				} while (c.moveToNext() && (limit <= -1 || result.size() < limit));
			}
		} catch (Exception ex) {
			if (Log.isLoggable("WSDTSH", Log.ERROR)) {
				Log.e("WSDTSH", "select - Fehler beim Zugriff auf die Datenbank!", ex);
			}
		} finally {
			try {
				if (c != null) {
					c.close();
				}
			} catch (Exception e) {
				if (Log.isLoggable("WSDTSH", Log.ERROR)) {
					Log.e("WSDTSH", "select - Fehler beim Schliessen des Cursors!", e);
				}
			}
			try {
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
				if (Log.isLoggable("WSDTSH", Log.ERROR)) {
					Log.e("WSDTSH", "select - Fehler beim Schliessen der Datenbank!", e);
				}
			}
		}
		return result;
	}

	/**
	 * Speichert den serialisierten Termin zu dem angegebenen Text.
	 * 
	 * @param context
	 *            der aufrufende Kontext
	 * @param text
	 *            der Text, zu dem der Termin gehört
	 * @param t
	 *            der zu speichernde Termin
	 */
	public static synchronized int updateTermin(Context context, String text, EventWrapper t) {
		SQLiteDatabase db = null;

		int result = 0;

		try {
			// An empty text is rejected before the database is opened; the method then returns 0.
			if (TextUtils.isEmpty(text)) {
				throw new Exception("Das Erkennungsmerkmal 'text' darf nicht NULL oder LEER sein!");
			}

			db = new WidgetDatabase(context).getWritableDatabase();
			final ContentValues cv = new ContentValues();

			// If serialization fails, cv stays empty and the update call that follows throws,
			// which is logged and returns 0. A null t is written as a serialized null rather than
			// left as SQL NULL.
			try {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				ObjectOutputStream o = new ObjectOutputStream(b);
				o.writeObject(t);
				cv.put(COL_TERMIN, b.toByteArray());
			} catch (Exception e) {
				if (Log.isLoggable("WSDTSH", Log.ERROR)) {
					Log.e("WSDTSH", "update - Konnte Termin nicht serialisieren! " + t, e);
				}
			}

			// Returns the number of rows whose text matched; every row with that text gets the
			// same BLOB.
			result += db.update(TYP_WIDGET_LIST, cv, COL_TEXT + "=?", new String[] { text });
		} catch (Exception ex) {
			if (Log.isLoggable("WSDTSH", Log.ERROR)) {
				Log.e("WSDTSH", "refill - Fehler beim Zugriff auf die Datenbank!", ex);
			}
		} finally {
			try {
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
				if (Log.isLoggable("WSDTSH", Log.ERROR)) {
					Log.e("WSDTSH", "refill - Fehler beim Schliessen der Datenbank!", e);
				}
			}
		}
		return result;
	}

	/**
	 * Leert die Tabelle und schreibt die Texte in die Datenbank.
	 * 
	 * @param context
	 *            der aufrufende Kontext
	 * @param texts
	 *            Liste mit zu schreibenden Texten
	 */
	public static synchronized int replaceTexts(Context context, List texts) {
		SQLiteDatabase db = null;

		int result = 0;

		try {
			db = new WidgetDatabase(context).getWritableDatabase();
			// Deleting and inserting run without a transaction, so a failure partway through
			// leaves the table partly filled.
			db.delete(TYP_WIDGET_LIST, null, null);

			for (Iterator it = texts.iterator(); it.hasNext();) {
				final String text = (String) it.next();
				final ContentValues cv = new ContentValues();
				cv.put(COL_TEXT, text);
				// This adds up insert() row ids, with -1 for each failure, rather than counting
				// inserted rows.
				result += db.insert(TYP_WIDGET_LIST, COL_TEXT, cv);
			}
		} catch (Exception ex) {
			if (Log.isLoggable("WSDTSH", Log.ERROR)) {
				Log.e("WSDTSH", "refill - Fehler beim Zugriff auf die Datenbank!", ex);
			}
		} finally {
			try {
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
				if (Log.isLoggable("WSDTSH", Log.ERROR)) {
					Log.e("WSDTSH", "refill - Fehler beim Schliessen der Datenbank!", e);
				}
			}
		}
		return result;
	}

	/**
	 * Leert die Tabelle.
	 * 
	 * @param context
	 *            der aufrufende Kontext
	 */
	public static synchronized int clearTable(Context context) {
		SQLiteDatabase db = null;
		try {
			db = new WidgetDatabase(context).getWritableDatabase();
			db.delete(TYP_WIDGET_LIST, null, null);
		} catch (Exception ex) {
			if (Log.isLoggable("WSDTSH", Log.ERROR)) {
				Log.e("WSDTSH", "truncate - Fehler beim Zugriff auf die Datenbank!", ex);
			}
		} finally {
			try {
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
				if (Log.isLoggable("WSDTSH", Log.ERROR)) {
					Log.e("WSDTSH", "truncate - Fehler beim Schliessen der Datenbank!", e);
				}
			}
		}
		// Always returns 0, whether or not the delete succeeded.
		return 0;
	}
}
