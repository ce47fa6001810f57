// Bare stand-in for a shrunk Glide data-fetcher type; only its name is referenced.
package f1;

public class e_2 {
}
