// Stand-in for the platform's kernel API (stubs/): display settings, which it ignores.
package matrix.db;

public class Visuals
{
}
