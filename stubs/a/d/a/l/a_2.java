// Stand-in for the download library's marker of a callback that it calls on the main thread
// (obfuscated name a.d.a.l.a_2).
package a.d.a.l;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface a_2 {
}
