// A stand-in for the ImageViewTouch library's display type (obfuscated as b.a.a.a.b.a.c):
// b fits the whole image into the view.
package b.a.a.a.b.a_2;

public enum c_2 {
    b
}
