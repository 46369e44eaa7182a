package com.facebook.share.widget;

/** Stand-in for the Facebook SDK's GameRequestDialog; the project only names the type. */
public class GameRequestDialog {
}
