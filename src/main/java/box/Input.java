package box;

/**
 * The last key given while a ProgressBar with keyInput is the scene: 1 for the right soft key, 2
 * for left, 3 for right.
 */
public final class Input
{
  public static int abortCode;
}
