package com.q1.sdk.abroad.ui;

/**
 * The entry screen for login type 2 (the Korean market): the same login choices, terms link and
 * layout as EntryDialog.
 */
public class KoreaEntryDialog extends EntryDialog {
}
