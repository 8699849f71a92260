/*
 * Holds the classpath-absolute paths of the client's image files as public string constants, so
 * code that loads images can share one name per file instead of repeating literals. Each value
 * begins with a slash, so a lookup such as Class.getResource resolves it from the classpath root,
 * not relative to the calling class's package. Every path points into the one folder
 * /selveria/cfmu/chmi/view/icon, whatever prefix the constant name carries. The class has no
 * methods. Each field is a compile-time constant, so the compiler copies its value into every
 * class that reads it, and a changed path reaches those classes only after they are recompiled.
 */
package selveria.cfmu.chmi.view;

/**
 * Contains a static list of all Images / <code>Icon</code>s used in the
 * CHMI client.
 */
public class CommonIcons {

	/**
	 * The value must match the file name exactly, case included, because lookups inside a JAR are
	 * case-sensitive. Here the extension is upper-case PNG, so a file stored as CHMI_LOGO.png
	 * would not be found from a JAR.
	 */
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_CHMI_LOGO_PNG = "/selveria/cfmu/chmi/view/icon/CHMI_LOGO.PNG";
	/**
	 * Each constant holds only a path string, so nothing checks at class load time that the file
	 * exists. A wrong path shows up only when the image is requested, and Class.getResource then
	 * returns null.
	 */
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_CLONE_GIF = "/selveria/cfmu/chmi/view/icon/clone.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_CONNECTION_MIGRATION_WIZARD_WIZ_GIF = "/selveria/cfmu/chmi/view/icon/connection_migration_wizard_wiz.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_DEFAULT_PREFERENCE_GIF = "/selveria/cfmu/chmi/view/icon/default_preference.gif";
	/**
	 * The six DOWNLOADER constants are the file names downloader_ plus dirty, error, none, ok,
	 * pending and running. Adding a seventh state image means adding both the file and a constant
	 * here.
	 */
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_DOWNLOADER_DIRTY_GIF = "/selveria/cfmu/chmi/view/icon/downloader_dirty.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_DOWNLOADER_ERROR_GIF = "/selveria/cfmu/chmi/view/icon/downloader_error.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_DOWNLOADER_NONE_GIF = "/selveria/cfmu/chmi/view/icon/downloader_none.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_DOWNLOADER_OK_GIF = "/selveria/cfmu/chmi/view/icon/downloader_ok.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_DOWNLOADER_PENDING_GIF = "/selveria/cfmu/chmi/view/icon/downloader_pending.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_DOWNLOADER_RUNNING_GIF = "/selveria/cfmu/chmi/view/icon/downloader_running.gif";
	/**
	 * The four expand paths differ only in their suffix: LeftRight, TopBottom, Top and Bottom. The
	 * file names use mixed case, such as expandLeftRight.gif, which the upper-case constant names
	 * do not show.
	 */
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_EXPANDLEFTRIGHT_GIF = "/selveria/cfmu/chmi/view/icon/expandLeftRight.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_EXPANDTOPBOTTOM_GIF = "/selveria/cfmu/chmi/view/icon/expandTopBottom.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_EXPANDTOP_GIF = "/selveria/cfmu/chmi/view/icon/expandTop.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_EXPANDBOTTOM_GIF = "/selveria/cfmu/chmi/view/icon/expandBottom.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_EXPORT_GIF = "/selveria/cfmu/chmi/view/icon/export.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_FILTER_GIF = "/selveria/cfmu/chmi/view/icon/filter.gif";
	/**
	 * The name FILTER_APPLIED maps to filterApplied.gif, so the underscore in the name is not in
	 * the file name.
	 */
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_FILTER_APPLIED_GIF = "/selveria/cfmu/chmi/view/icon/filterApplied.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_GOTOSCREEN_GIF = "/selveria/cfmu/chmi/view/icon/gotoScreen.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_I9_GLOBE_GIF = "/selveria/cfmu/chmi/view/icon/i9_globe.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_ICON_EXPAND_GIF = "/selveria/cfmu/chmi/view/icon/icon_expand.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_INFO_GIF = "/selveria/cfmu/chmi/view/icon/info.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_LEAF_GIF = "/selveria/cfmu/chmi/view/icon/leaf.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_LOCKED_GIF = "/selveria/cfmu/chmi/view/icon/locked.gif";
	/**
	 * LOCKED8 and LOCKED are separate files, locked8.gif and locked.gif, and replacing one does
	 * not change the other.
	 */
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_LOCKED8_GIF = "/selveria/cfmu/chmi/view/icon/locked8.gif";
	/**
	 * This is the only JPG path in the list. Code that decodes images by format must accept JPEG
	 * as well as GIF and PNG.
	 */
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_LOGO_100X100_JPG = "/selveria/cfmu/chmi/view/icon/logo_100x100.jpg";
	/**
	 * Most MENU constants keep the _16 suffix of their file names, such as menu_add_row_16.gif.
	 * The four plot entries further down have no suffix, so the suffix cannot be added to a name
	 * by rule.
	 */
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_ADD_ROW_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_add_row_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_CANCEL_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_cancel_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_CREATE_FROM_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_create_from_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_DELETE_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_delete_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_DELETE_TRANS_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_delete_trans_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_EDIT_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_edit_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_ENV_PLOT_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_env_plot_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_ENV_PLOT_FOR_PREVIEW_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_env_plot_for_preview_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_FIND_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_find_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_GOTO_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_goto_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_NEW_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_new_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_PASTE_ADD_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_paste_add_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_PASTE_AFTER_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_paste_after_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_PASTE_BEFORE_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_paste_before_16.gif";
	/**
	 * The PLOT file names mix case, as in menu_plotH.gif and menu_plotHV.gif. The constant names
	 * are fully upper-case, so the literal is the only place where the true spelling appears.
	 */
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_PLOTH_GIF = "/selveria/cfmu/chmi/view/icon/menu_plotH.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_PLOTHV_GIF = "/selveria/cfmu/chmi/view/icon/menu_plotHV.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_PLOTALL_GIF = "/selveria/cfmu/chmi/view/icon/menu_plotAll.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_PLOTS_GIF = "/selveria/cfmu/chmi/view/icon/menu_plotS.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_REFRESH_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_refresh_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_REMOVE_ROW_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_remove_row_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_RENAME_ID_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_rename_id_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_RESET_PERIOD_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_reset_period_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_ROW_INSERT_AFTER_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_row_insert_after_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_ROW_INSERT_BEFORE_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_row_insert_before_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_SAVE_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_save_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_SHOW_DETAIL_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_show_detail_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_SHOW_HISTORY_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_show_history_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_SPLIT_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_split_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_UNLOCK_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_unlock_16.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MENU_VALIDATE_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_validate_16.gif";
	/**
	 * The four move constants map one to one onto moveDown, moveLeft, moveRight and moveUp GIF
	 * files.
	 */
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MOVEDOWN_GIF = "/selveria/cfmu/chmi/view/icon/moveDown.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MOVELEFT_GIF = "/selveria/cfmu/chmi/view/icon/moveLeft.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MOVERIGHT_GIF = "/selveria/cfmu/chmi/view/icon/moveRight.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_MOVEUP_GIF = "/selveria/cfmu/chmi/view/icon/moveUp.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_NEXT_INVALID_GIF = "/selveria/cfmu/chmi/view/icon/next_invalid.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_NEXT_INVALID_FM_GIF = "/selveria/cfmu/chmi/view/icon/next_invalid_fm.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_PREFERENCE_GIF = "/selveria/cfmu/chmi/view/icon/preference.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_RIGHT_GIF = "/selveria/cfmu/chmi/view/icon/right.gif";
	/**
	 * The four sort paths share the prefix sort_, with the suffixes ascending, descending,
	 * notsorted and preference.
	 */
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_SORT_ASCENDING_GIF = "/selveria/cfmu/chmi/view/icon/sort_ascending.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_SORT_DESCENDING_GIF = "/selveria/cfmu/chmi/view/icon/sort_descending.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_SORT_NOTSORTED_GIF = "/selveria/cfmu/chmi/view/icon/sort_notsorted.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_SORT_PREFERENCE_GIF = "/selveria/cfmu/chmi/view/icon/sort_preference.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_SYSTEM_PROPERTY_GIF = "/selveria/cfmu/chmi/view/icon/system_property.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_TASK_ERROR_MISC_GIF = "/selveria/cfmu/chmi/view/icon/task_error_misc.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_TASK_SUCCESS_MISC_GIF = "/selveria/cfmu/chmi/view/icon/task_success_misc.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_TREE_GIF = "/selveria/cfmu/chmi/view/icon/tree.gif";
	/**
	 * The SWING_I18N part of these six names does not reach the value. Like every other entry,
	 * each path points into the chmi view icon folder, so moving the files to another folder means
	 * editing these literals, not the names.
	 */
	public static final String SELVERIA_CFMU_SWING_I18N_IMAGES_ADD_ATT_GIF = "/selveria/cfmu/chmi/view/icon/add_att.gif";
	public static final String SELVERIA_CFMU_SWING_I18N_IMAGES_CHECKOUT_GIF = "/selveria/cfmu/chmi/view/icon/checkout.gif";
	public static final String SELVERIA_CFMU_SWING_I18N_IMAGES_COPY_EDIT_GIF = "/selveria/cfmu/chmi/view/icon/copy_edit.gif";
	public static final String SELVERIA_CFMU_SWING_I18N_IMAGES_DELETE_OBJ_GIF = "/selveria/cfmu/chmi/view/icon/delete_obj.gif";
	public static final String SELVERIA_CFMU_SWING_I18N_IMAGES_IMPORT_GIF = "/selveria/cfmu/chmi/view/icon/import.gif";
	public static final String SELVERIA_CFMU_SWING_I18N_IMAGES_REFRESH_GIF = "/selveria/cfmu/chmi/view/icon/refresh.gif";
	/**
	 * Unlike most entries, this name and the next have no _GIF suffix, yet both values end in
	 * .gif. The suffix of a name here says nothing about the file's format.
	 */
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_IAF = "/selveria/cfmu/chmi/view/icon/iaf.gif";
	public static final String SELVERIA_CFMU_RESOURCES_IMAGES_SHOW_HIDE_COLUMNS = "/selveria/cfmu/chmi/view/icon/show_hide_columns.gif";
	/**
	 * The FLIGHT_COMMON part of the name does not reach the value either; the path points into the
	 * same icon folder as every other entry.
	 */
	public static final String SELVERIA_CFMU_FLIGHT_COMMON_RESOURCES_IMAGES_PRINT_SELECTED_GIF = "/selveria/cfmu/chmi/view/icon/print_selected.gif";
	public static final String SELVERIA_CFMU_FLIGHT_COMMON_RESOURCES_IMAGES_PRINT_ALL_GIF = "/selveria/cfmu/chmi/view/icon/print_all.gif";
	/**
	 * The value names the file ignaroble.gif exactly as written. Renaming the file needs the same
	 * edit here, or the lookup will fail.
	 */
	public static final String SELVERIA_CFMU_FLIGHT_COMMON_RESOURCES_IMAGES_IGNORABLE_GIF = "/selveria/cfmu/chmi/view/icon/ignaroble.gif";
	/**
	 * The value names the file ignared.gif exactly as written, and it must stay in step with the
	 * file on disk.
	 */
	public static final String SELVERIA_CFMU_FLIGHT_COMMON_RESOURCES_IMAGES_IGNORED_GIF = "/selveria/cfmu/chmi/view/icon/ignared.gif";
	/**
	 * This file name starts with upper-case letters, FPEditorErrorMessageHelp.gif, so the
	 * case-sensitive lookup needs that spelling kept as is.
	 */
	public static final String SELVERIA_CFMU_FLIGHT_EDITOR_ERROR_MESSAGE_HELP_GIF = "/selveria/cfmu/chmi/view/icon/FPEditorErrorMessageHelp.gif";
}
