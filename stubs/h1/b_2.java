// Stand-in for the consent SDK's form listener: called with the form error, or null.
package h1;

public interface b_2 {
    void a(e_2 formError);
}
