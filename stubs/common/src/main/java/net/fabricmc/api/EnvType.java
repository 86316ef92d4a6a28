/* Stand-in for the Fabric loader API (not served by any registry here): only what the mod and the stand-in client call. */
package net.fabricmc.api;

public enum EnvType { CLIENT }
