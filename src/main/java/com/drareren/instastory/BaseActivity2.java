/*
 * Empty AppCompatActivity subclass with no behavior of its own.
 */
package com.drareren.instastory;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("Registered")
public class BaseActivity2 extends AppCompatActivity {
}
