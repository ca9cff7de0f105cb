package itd.dt;

/**
 * Source of application string resources looked up by key.
 */
public interface dtApplication {
	/**
	 * Return application resource by a key.
	 * 
	 * @param key
	 * @return the resource
	 */
	public String getResource(String key);
}
