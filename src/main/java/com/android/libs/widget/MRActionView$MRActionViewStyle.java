package com.android.libs.widget;
