package app.asset;

/**
 * One dex file's entry in an ART profile, as AssetFileLoader holds them.
 */
public final class DexProfileData {
}
