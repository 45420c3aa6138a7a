/*
 * Holds one custom permission name as a string constant for permission checks.
 */
package melvirio.com.zrp;

public final class Manifest {
  public static final class permission {
    public static final String xiaocao = "getui.permission.GetuiService.com.matchmaker.xiaocao";
  }
}
