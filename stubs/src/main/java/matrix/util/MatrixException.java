// Stand-in for the platform's kernel API (stubs/): the kernel's checked exception.
package matrix.util;

public class MatrixException extends Exception
{
	public MatrixException(String message)
	{
		super(message);
	}

	public MatrixException(Throwable cause)
	{
		super(cause);
	}
}
