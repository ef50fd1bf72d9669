<!-- Stands in for the feedback page (意见反馈, the board's popup menu); the app names itself and
     its phone number in the query. -->
<html><head><meta charset="utf-8"><title>意见反馈</title></head>
<body><h3>意见反馈</h3><form><textarea name="content" placeholder="请输入您的意见"></textarea><button>提交</button></form></body></html>
