/*
 * Declares one constant holding this app's custom permission name, for code that must refer to
 * that permission.
 */
package jp.co.calrorex.lunatan;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "jp.co.calrorex.lunatan.permission.C2D_MESSAGE";
  }
}
