/*
 * Names attribute entries by int id through public static final fields, and has no methods. Most
 * fields get a literal value in their declaration, which makes them compile-time constants that
 * the compiler copies into any class that reads them. The thirteen start-button and accent fields
 * are blank finals set in the static initializer instead. Reads of those go through this class at
 * run time and first trigger its initialization. The class declares no constructor, so Java
 * supplies a default public one, but nothing here creates an instance.
 */
package de.torsatec.android.resources;

/**
 * This class contains the attribute resource ids.
 */

public final class AttrResources
{
	/**
	 * Values in this block are literals, so each read in another class is replaced by the number
	 * at compile time. Changing a value here takes effect in a calling class only once that class
	 * is recompiled too.
	 */
	public static final int navigationMode = 2130772126;
	public static final int displayOptions = 2130772127;
	public static final int subtitle = 2130772128;
	public static final int titleTextStyle = 2130772129;
	public static final int subtitleTextStyle = 2130772130;
	public static final int icon = 2130772131;
	public static final int logo = 2130772132;
	public static final int divider = 2130772133;
	public static final int background = 2130772134;
	/**
	 * Declaration order does not follow value order. indeterminateProgressStyle is 2130772140,
	 * while progressBarStyle, declared two lines later, is 2130772139. No code should rely on a
	 * field's position to work out its value.
	 */
	public static final int indeterminateProgressStyle = 2130772140;
	public static final int progressBarPadding = 2130772141;
	public static final int progressBarStyle = 2130772139;
	/**
	 * height and title, like homeAsUpIndicator and isLightTheme below, break the run of their
	 * neighbours' values. Each value stands on its own and is not derived from the ones around it.
	 */
	public static final int height = 2130772022;
	public static final int title = 2130772116;
	public static final int itemPadding = 2130772142;
	public static final int customNavigationLayout = 2130772137;
	public static final int homeLayout = 2130772138;
	public static final int homeAsUpIndicator = 2130772023;
	public static final int isLightTheme = 2130772025;
	/**
	 * The fields from actionButtonStyle to activityChooserViewStyle span 2130771969 to 2130771995,
	 * but they are listed by name group, not by number. For example, actionModeBackground at
	 * 2130771981 follows actionModeSplitBackground at 2130771991.
	 */
	public static final int actionButtonStyle = 2130771978;
	public static final int actionBarItemBackground = 2130771970;
	public static final int actionBarDivider = 2130771969;
	public static final int actionBarSize = 2130771971;
	public static final int actionBarWidgetTheme = 2130771977;
	public static final int actionBarSplitStyle = 2130771972;
	public static final int actionBarStyle = 2130771973;
	public static final int actionBarTabBarStyle = 2130771974;
	public static final int actionBarTabStyle = 2130771975;
	public static final int actionBarTabTextStyle = 2130771976;
	public static final int actionMenuTextAppearance = 2130771979;
	public static final int actionMenuTextColor = 2130771980;
	public static final int actionOverflowButtonStyle = 2130771994;
	public static final int actionModeStyle = 2130771992;
	public static final int actionModeCloseButtonStyle = 2130771982;
	public static final int actionModeCloseDrawable = 2130771983;
	public static final int actionModeCopyDrawable = 2130771984;
	public static final int actionModeCutDrawable = 2130771985;
	public static final int actionModeFindDrawable = 2130771986;
	public static final int actionModePasteDrawable = 2130771987;
	public static final int actionModePopupWindowStyle = 2130771988;
	public static final int actionModeSelectAllDrawable = 2130771989;
	public static final int actionModeShareDrawable = 2130771990;
	public static final int actionModeSplitBackground = 2130771991;
	public static final int actionModeBackground = 2130771981;
	public static final int actionModeWebSearchDrawable = 2130771993;
	public static final int activityChooserViewStyle = 2130771995;
	public static final int listPopupWindowStyle = 2130772049;
	public static final int listPreferredItemHeight = 2130772050;
	public static final int listPreferredItemHeightLarge = 2130772051;
	public static final int listPreferredItemHeightSmall = 2130772052;
	public static final int listPreferredItemPaddingLeft = 2130772053;
	public static final int listPreferredItemPaddingRight = 2130772054;
	public static final int backgroundSplit = 2130772136;
	public static final int backgroundStacked = 2130772135;
	public static final int initialActivityCount = 2130772146;
	public static final int expandActivityOverflowButtonDrawable = 2130772147;
	public static final int popupMenuStyle = 2130772181;
	public static final int dropDownListViewStyle = 2130772015;
	public static final int dropdownListPreferredItemHeight = 2130772180;
	public static final int textUndo = 2130772185;
	public static final int textActionPerformed = 2130772186;
	public static final int paddingStart = 2130772187;
	public static final int paddingEnd = 2130772188;
	public static final int listChoiceBackgroundIndicator = 2130772184;
	public static final int panelMenuListTheme = 2130772183;
	public static final int panelMenuListWidth = 2130772182;
	public static final int disableChildrenWhenDisabled = 2130772178;
	public static final int dividerHorizontal = 2130772001;
	public static final int dividerVertical = 2130772002;
	public static final int windowActionBar = 2130772143;
	public static final int windowActionBarOverlay = 2130772144;
	public static final int windowSplitActionBar = 2130772145;
		
	/**
	 * Nothing in the class checks these numbers for order or repeats, so a field added here must
	 * be given its value by hand. shadowRadius through showStatusText run one apart, from
	 * 2130772155 to 2130772172, but the six fields after them count downward from 2130772179.
	 */
	public static final int color = 2130772154;
	public static final int drawable = 2130772153;
	public static final int shadowRadius = 2130772155;
	public static final int shadowDx = 2130772156;
	public static final int shadowDy = 2130772157;
	public static final int shadowColor = 2130772158;
	public static final int horizontalSpacing = 2130772159;
	public static final int verticalSpacing = 2130772160;
	public static final int orientation = 2130772161;
	public static final int debugDraw = 2130772162;
	public static final int layout_newLine = 2130772163;
	public static final int layout_horizontalSpacing = 2130772164;
	public static final int layout_verticalSpacing = 2130772165;
	public static final int showDividers = 2130772166;
	public static final int dividerPadding = 2130772167;
	public static final int showAsAction = 2130772168;
	public static final int actionLayout = 2130772169;
	public static final int actionViewClass = 2130772170;
	public static final int actionProviderClass = 2130772171;
	public static final int showStatusText = 2130772172;
	public static final int actionDropDownStyle = 2130772179;
	public static final int popupPromptView = 2130772177;
	public static final int spinnerMode = 2130772176;
	public static final int prompt = 2130772175;
	public static final int queryHint = 2130772174;
	public static final int iconifiedByDefault = 2130772173;
	/**
	 * The searchView fields take values 2130772073 to 2130772080 in an order unrelated to their
	 * position, so read the number, not the line.
	 */
	public static final int searchViewEditQueryBackground = 2130772075;
	public static final int searchViewTextField = 2130772078;
	public static final int searchViewTextFieldRight = 2130772079;
	public static final int searchViewVoiceIcon = 2130772080;
	public static final int searchViewEditQuery = 2130772074;
	public static final int searchViewGoIcon = 2130772076;
	public static final int searchViewCloseIcon = 2130772073;
	public static final int searchViewSearchIcon = 2130772077;
	public static final int textColorSearchUrl = 2130772110;
	public static final int searchResultListItemHeight = 2130772071;
	public static final int searchViewAutoCompleteTextView = 2130772072;
	public static final int textAppearanceSearchResultTitle = 2130772108;
	public static final int textAppearanceSearchResultSubtitle = 2130772107;
	public static final int textAppearanceSmallPopupMenu = 2130772109;
	public static final int textAppearanceListItem = 2130772105;
	public static final int textAppearanceListItemSmall = 2130772106;
	public static final int textAppearanceLargePopupMenu = 2130772104;
	public static final int selectableItemBackground = 2130772081;
	public static final int searchDropdownBackground = 2130772070;
	public static final int scrollDialogTextStyle = 2130772069;
	public static final int packagelistItemStyle = 2130772064;
	public static final int packagelistItemSubtitleStyle = 2130772065;
	public static final int htmlviewScreenBackground = 2130772024;
	public static final int buttonBarStyle = 2130772000;
	public static final int buttonBarButtonStyle = 2130771999;
	public static final int spinnerStyle = 2130772089;
	public static final int spinnerDropDownItemStyle = 2130772088;
	public static final int textAllCaps = 2130772152;
	public static final int startButtonStatusTextViewStyle = 2130772102;
	/**
	 * These thirteen fields have no initializer, so they are not compile-time constants. A class
	 * that reads one fetches it from this class at run time, which first runs the static
	 * initializer below.
	 */
	public static final int startButtonBackgroundDrawableNormal;
	public static final int startButtonBackgroundDrawableNormalShadow;
	public static final int startButtonBackgroundDrawableActive;
	public static final int startButtonBackgroundDrawableActiveShadow;
	public static final int startButtonBackgroundDrawableActiveReading;
	public static final int startButtonBackgroundDrawableActiveReadingShadow;
	public static final int startButtonBackgroundDrawableActiveRecording;
	public static final int startButtonBackgroundDrawableActiveRecordingShadow;
	public static final int startButtonBackgroundDrawableActiveWorking;
	public static final int startButtonBackgroundDrawableActiveWorkingShadow;
	public static final int startButtonBackgroundDrawableRotatorLeft;
	public static final int startButtonBackgroundDrawableRotatorRight;
	public static final int accentColor;

	/**
	 * Each blank final above must be assigned exactly once here, or the class does not compile.
	 * The assignment order differs from the declaration order, which is harmless because no
	 * assignment reads another field.
	 */
	static
	{
		// 2130771968 is the smallest value in the class, one below actionBarDivider.
		accentColor = 2130771968;
		startButtonBackgroundDrawableActive = 2130772090;
		startButtonBackgroundDrawableActiveReading = 2130772091;
		startButtonBackgroundDrawableActiveReadingShadow = 2130772092;
		startButtonBackgroundDrawableActiveRecording = 2130772093;
		startButtonBackgroundDrawableActiveRecordingShadow = 2130772094;
		startButtonBackgroundDrawableActiveShadow = 2130772095;
		startButtonBackgroundDrawableActiveWorking = 2130772096;
		startButtonBackgroundDrawableActiveWorkingShadow = 2130772097;
		startButtonBackgroundDrawableNormal = 2130772098;
		startButtonBackgroundDrawableNormalShadow = 2130772099;
		startButtonBackgroundDrawableRotatorLeft = 2130772100;
		startButtonBackgroundDrawableRotatorRight = 2130772101;
	}
}
