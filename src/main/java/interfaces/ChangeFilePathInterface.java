package interfaces;

/**
 * The path stored by setFileChooserPath is what getFileChooserPath returns.
 */
public interface ChangeFilePathInterface {

	public void setFileChooserPath(String temppfad);

	/**
	 * Interface zum Holen eines Pfades von einem Objekt, dass diesen Schreibt
	 */
	public String getFileChooserPath();

}
