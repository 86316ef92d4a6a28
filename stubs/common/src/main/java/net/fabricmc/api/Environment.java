/* Stand-in for the Fabric loader API (not served by any registry here): only what the mod and the stand-in client call. */
package net.fabricmc.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Environment {
	EnvType value();
}
