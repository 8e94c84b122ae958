package ir.welmerix;

public final class Manifest {
  public static final class permission {
    /**
     * Permission required to receive C2DM messages.
     */
    public static final String C2D_MESSAGE = "ir.welmerix.permission.C2D_MESSAGE";
  }
}
