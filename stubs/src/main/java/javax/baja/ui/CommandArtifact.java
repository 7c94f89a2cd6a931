// Stand-in for Niagara's javax.baja.ui.CommandArtifact, written from the seriesTransform module's calls.
// What a command returns for undo; the module's commands return null.
package javax.baja.ui;

public interface CommandArtifact
{
}
