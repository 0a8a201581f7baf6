/* Stand-in for React Native's view styles (not here): the edges a border or spacing value is set for. */
package unnamed

enum class EdgeKind { ALL, LEFT, RIGHT, TOP, BOTTOM, START, END, HORIZONTAL, VERTICAL, BLOCK_START, BLOCK_END, BLOCK }
