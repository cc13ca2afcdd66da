package com.afollestad.materialdialogs;

// Stand-in for material-dialogs' DialogAction: names the dialog's three buttons.

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
