package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import hira.lib4.bridge.BridgeUtil;
import hira.lib4.core.PuyoDirection;
import hira.lib4.core.PuyoField;
import hira.lib4.core.PuyoType;
import hira.lib4.core.RensaInfo;
import hira.lib4.util.IOUtil;
import hira.player.lib4basic.HiraLib4Basic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stand-in game system's runner (the real game system is a host that cannot be had here): it
 * plays two HiraLib4Basic players against each other from files, applying their actions with the
 * field rules of hira.lib4.core.PuyoField.
 */
public class Match {
	public static void main(String[] args) {
		if (args.length != 7) {
			System.err.println("Usage: Match PAIRS FIELD_1 FIELD_2 OJAMAS_1 OJAMAS_2 TIME_LIMIT_MS GAMES");
			System.exit(2);
		}
		PuyoType[][] pairs = IOUtil.read_tsumo(args[0]);
		PuyoField[] startFields = {IOUtil.read_puyo_field(args[1]), IOUtil.read_puyo_field(args[2])};
		List<List<Integer>> startOjamas = Arrays.asList(IOUtil.read_ojamas(args[3]), IOUtil.read_ojamas(args[4]));
		long timeLimit = Long.parseLong(args[5]);
		int games = Integer.parseInt(args[6]);
		AbstractPlayer[] players = {new HiraLib4Basic("1P"), new HiraLib4Basic("2P")};
		for (int game = 1; game <= games; game++) {
			System.out.println("=== Game " + game);
			String result = playGame(players, pairs, startFields.clone(), startOjamas, new GameInfo(game, timeLimit));
			System.out.println("=== Game " + game + ": " + result);
		}
	}

	private static String playGame(AbstractPlayer[] players, PuyoType[][] pairs, PuyoField[] fields,
			List<List<Integer>> startOjamas, GameInfo gameInfo) {
		List<List<Integer>> ojamas = Arrays.asList(new ArrayList<>(startOjamas.get(0)), new ArrayList<>(startOjamas.get(1)));
		for (AbstractPlayer player : players) player.initialize();
		for (int turn = 0; turn + 2 < pairs.length; turn++) {
			System.out.println("--- Turn " + (turn + 1));
			// A new copy of the ojama list each turn: the search keeps the list it is handed.
			Board[] boards = {toBoard(fields[0], pairs, turn, new ArrayList<>(ojamas.get(0))),
					toBoard(fields[1], pairs, turn, new ArrayList<>(ojamas.get(1)))};
			Action[] actions = new Action[2];
			for (int i = 0; i < 2; i++) {
				players[i].setTurnInfo(gameInfo, boards[i], boards[1 - i]);
				actions[i] = players[i].doMyTurn();
			}
			int[] sent = new int[2];
			for (int i = 0; i < 2; i++) {
				List<Integer> own = ojamas.get(i);
				PuyoDirection dir = BridgeUtil.convert_puyo_direction(actions[i].getDirection());
				RensaInfo rensaInfo = new RensaInfo(-1, -1);
				fields[i] = fields[i].get_next_field(pairs[turn][0], pairs[turn][1], dir, actions[i].getColumn(),
						own.isEmpty() ? 0 : own.get(0), rensaInfo);
				// The chain's ojama offsets the coming ojama from the front; the head has fallen.
				sent[i] = rensaInfo.get_num_ojama();
				for (int k = 0; k < own.size() && sent[i] > 0; k++) {
					int offset = Math.min(own.get(k), sent[i]);
					own.set(k, own.get(k) - offset);
					sent[i] -= offset;
				}
				if (!own.isEmpty()) own.remove(0);
				System.out.println(players[i].getPlayerName() + ": " + IOUtil.dir_to_c(dir) + " " + actions[i].getColumn()
						+ ", chain " + rensaInfo.get_num_rensa() + ", points " + rensaInfo.get_points_rensa()
						+ ", ojama sent " + sent[i]);
			}
			for (int i = 0; i < 2; i++) {
				if (sent[i] > 0) ojamas.get(1 - i).add(sent[i]);
				players[i].inputResult();
			}
			String[] rows1 = IOUtil.puyo_type_field_to_s(fields[0]).split("\n");
			String[] rows2 = IOUtil.puyo_type_field_to_s(fields[1]).split("\n");
			for (int row = 0; row < rows1.length; row++) System.out.println(rows1[row] + "   " + rows2[row]);
			boolean dead1 = fields[0].is_dead();
			boolean dead2 = fields[1].is_dead();
			if (dead1 || dead2) {
				return dead1 && dead2 ? "draw" : players[dead1 ? 1 : 0].getPlayerName() + " wins";
			}
		}
		return "draw (the pairs ran out)";
	}

	/** One player's board on a turn: its field, pairs turn to turn + 2 and its ojama list. */
	public static Board toBoard(PuyoField field, PuyoType[][] pairs, int turn, List<Integer> ojamas) {
		jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType[][] cells =
				new jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType[6][14];
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < 14; y++) cells[x][y] = BridgeUtil.convert_puyo_type(field.get_puyo_type(x, y));
		}
		return new Board(new Field(cells), toPuyo(pairs[turn]), toPuyo(pairs[turn + 1]), toPuyo(pairs[turn + 2]), ojamas);
	}

	private static Puyo toPuyo(PuyoType[] pair) {
		return new Puyo(BridgeUtil.convert_puyo_type(pair[0]), BridgeUtil.convert_puyo_type(pair[1]));
	}
}
