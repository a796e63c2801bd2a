package myobfuscated;

/** The favourites store under the name FavoriteActivity and ContentDisplayActivity use. */
public class FavoriteRepository extends ConfigManager {}
