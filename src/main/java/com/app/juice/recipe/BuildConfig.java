package com.app.juice.recipe;

public final  class BuildConfig {
  public static final boolean DEBUG = true;
 }
